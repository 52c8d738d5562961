/*
 * Popup listing the given tracks in a GroupListPanel whose check boxes are bound to the boolean
 * models passed to setToggles; the All and None menu entries set every one of those models.
 */
package blob.editor;

import blob.channels2.GroupListPanel;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.atlas.PathPrefix;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.track.Track;

import java.util.List;

public final class BulkToggle extends AbstractPopup {
	private final GroupListPanel toggleList;
	private Model<Boolean>[] toggles;

	public BulkToggle(ScreenManager c1, List<Track> set, MixerBase<?> m) {
		super(c1);

		this.toggleList = new GroupListPanel(c1, m, set, false);
		addChild(this.toggleList);
	}

	public final void setToggles(Model<Boolean>[] list) {
		toggles = list;
		toggleList.bindChecks(list);
	}

	@Override
	public final void fillMenu(MenuItem h) {
		h.addItem(0, "All", PathPrefix.PREFIX, 0);
		h.addItem(1, "None", PathPrefix.PREFIX, 0);
	}

	@Override
	public final void menuItemSelected(int id, Actor src) {
		if (id == 0) setAll(true);
		else if (id == 1) setAll(false);
	}

	/**
	 * Iterates the array from setToggles, so that call must come before a menu command; each model
	 * is set with this popup as the source.
	 */
	private void setAll(boolean set) {
		for (Model<Boolean> b : toggles)
			b.setValue(set, this);
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		toggleList.layout(x, y, w, h);
	}
}
