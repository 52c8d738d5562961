/*
 * Popup listing tracks in a GroupListPanel bound to an integer selection model. A change made by
 * anything other than this popup passes the new index to listener, if one is set, and closes the
 * popup.
 */
package blob.editor;

import blob.adapter2.DataAdapter;
import blob.channels2.GroupListPanel;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.ClickListener;

import java.util.List;

public final class SelectionPanel extends AbstractPopup implements DataListener {
	private final GroupListPanel listPanel;
	private final Model<Integer> selection = DataAdapter.of(0);

	public ClickListener listener;

	public SelectionPanel(ScreenManager c1, List<Track> set, MixerBase<?> m) {
		super(c1);

		this.selection.addListener(this);
		this.listPanel = new GroupListPanel(c1, m, set, false);
		this.listPanel.bindIndexes(selection);
		addChild(this.listPanel);
	}

	public final void setSelection(int v) {
		// Uses this popup as the source, so presetting the selection neither notifies listener nor
		// dismisses.
		selection.setValue(v, this);
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		listPanel.layout(x, y, w, h);
	}

	private void onValueChanged(Integer p, Object src) {
		if (src == this) return;

		if (listener != null)
			listener.onClick(p);

		dismiss();
	}

	@Override public final void dataChanged(Object value, Object src) {
		onValueChanged((Integer) value, src);
	}
}
