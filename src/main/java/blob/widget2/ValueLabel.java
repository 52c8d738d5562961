/*
 * Shows a fixed text only while a list is empty, as a placeholder. setSource moves the change
 * listener to the new ObservableList and sets visibility at once. Later additions and removals
 * check emptiness again, changes to existing items are ignored, and dispose detaches the listener.
 */
package blob.widget2;

import blob.model3.ListChangeListener;
import blob.observable.ObservableList;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

import java.util.List;

public final class ValueLabel extends ActorPanel implements ListChangeListener {
	
	private final Label label;
	private ObservableList<?> source;
	
	public ValueLabel(ScreenManager context, String text) {
		super(context);
		label = new Label(context, text);
		addChild(label);
	}
	
	public final void setText(String text) {
		label.setText(text);
	}

	public final void setList(List<?> list) {
		// Sets visibility once from the list; nothing follows the list afterwards.
		setVisible(list.isEmpty());
	}

	public final void setSource(ObservableList<?> b1) {
		
		if(source != null)
			source.removeChangeListener(this);
		source = b1;
		b1.addChangeListener(this);
		setVisible(b1.isEmpty());
	}

	@Override
	public final void dispose() {
		super.dispose();
		if(source != null)
			source.removeChangeListener(this);
	}

	@Override
	public final void onBoundsChanged() {
		
		label.layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final boolean onItemAdded(Object parent, blob.model3.ObservableList list, int index, int count) {
		setVisible(list.isEmpty());
		return false;
	}

	@Override
	public final void onItemRemoved(Object parent, blob.model3.ObservableList list, int index, int count) {
		setVisible(list.isEmpty());
	}
	
	@Override
	public final void onItemChanged(Object obj, Object item, blob.model3.ObservableList list, int what) {
		
	}
}
