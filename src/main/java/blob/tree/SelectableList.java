package blob.tree;

import blob.scene5.Actor;
import blob.buttons.ToggleButton;
import blob.choice.Holder;
import blob.geom.Vector2;
import blob.format.IndexMapper;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.model3.DataListener;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable list with long-click support.
 *
 * @param <V> Data value type
 * @param <A> Actor type (ToggleButton)
 */
public class SelectableList<V, A extends ToggleButton> extends ActorPanel implements ClickListener, LongClickListener, Binder<V, A>, DataListener, ListChangeListener<V> {

	protected final ScrollPane container = new ScrollPaneY(screenMgr);
	protected final List<A> items = new ArrayList<>();
	protected int selectedIndex = -1;
	private boolean selectable = true;
	public ClickListener selectionListener;
	private LongClickListener longClickListener;
	private ObservableList<V> dataSource;
	private Model<Integer> binding;
	/**
	 * Maps between the local item position and the channel numbers passed in by setItems.
	 */
	private final IndexMapper selectionModel = new IndexMapper();
	public Binder<V, A> adapter = this;
	/**
	 * Set while the list is adding its own items, so change callbacks ignore them.
	 */
	private boolean notifying = false;

	public SelectableList(ScreenManager manager) {
		super(manager);
		position.x = Metrics.inset;
		position.y = -1;
		addChild(container);
	}

	public final void disable() {
		selectable = false;
		selectedIndex = -1;
	}

	public final List<A> getItems() {
		return items;
	}

	/**
	 * Binds a Model to sync selection state.
	 * Model becomes the source of truth: changes in Model update selection, and vice versa.
	 *
	 * @param model Integer model (or null to unbind)
	 */
	/**
	 * Binds the selection to the parameter the leaf holds (its default binding, an index); a
	 * missing leaf leaves the list as it is.
	 */
	public final void addItem(blob.mixer34.DataModelLeaf parameter) {
		if (parameter == null) return;
		Model<Integer> model = parameter.getDefaultBinding();
		if (model != null) bindSelection(model);
	}

	public final void bindSelection(Model<Integer> model) {
		if (this.binding != null) this.binding.removeListener(this);
		this.binding = model;
		if (model == null) return;
		model.addListener(this);
		// Scrolls to the model's value and then selects it without writing back to the model.
		updateSelection(model.getValue());
		selectIndex(model.getValue(), false);
	}

	public final void setItems(Holder<V>[] array) {
		selectionModel.setChannels(array);

		int size = items.size();
		// Only grows the list; extra buttons are not removed when fewer choices arrive. The
		// placeholders copy the first value until bound below.
		int diff = array.length - size;
		if (diff > 0) {
			for (int i = 0; i < diff; i++) {
				addValue(array[0].get());
			}
		}

		for (int i = 0; i < array.length; i++) {
			adapter.bind(items.get(i), array[i].get(), i);
		}
	}


	@Override
	public final LayoutItem createScene() {
		return null;
	}

	/**
	 * Registers long-click listener for all items.
	 * Call this before adding items or after all items are added.
	 *
	 * @param listener LongClickListener to set on all items, or null to clear all listeners
	 */
	public final void setListener(LongClickListener listener) {

		this.longClickListener = listener;

		// Set on all items
		if (listener == null) {
			for (A item : items) {
				item.setChangeListener((LongClickListener) null);
			}
		} else {
			for (A item : items) {
				item.setChangeListener(this);
			}
		}
	}

	/**
	 * Binds the list items directly to an ObservableArrayList for reactive updates.
	 * <p>
	 * The list will automatically:
	 * <ul>
	 *   <li>Create buttons for all existing items</li>
	 *   <li>Update buttons when items change (via {@link #bindItem(ToggleButton, Object)})</li>
	 *   <li>Add/remove buttons when items are inserted/removed</li>
	 * </ul>
	 * This replaces manual addAll/addValue calls with a single reactive binding.
	 *
	 * @param source ObservableArrayList containing the data
	 */
	public final void bindItems(final ObservableList<V> source) {
		this.dataSource = source;

		// Filling the list while bound suppresses the insertion callbacks so items are not added
		// twice.
		notifying = true;
		source.addChangeListener((ListChangeListener<V>) this);

		for (int i = 0; i < source.size(); i++) {
			addValue(source.get(i));
		}

		notifying = false;
	}

	@Override
	public final void dispose() {
		if (binding != null) binding.removeListener(this);
		if (dataSource != null) dataSource.removeChangeListener(this);
		for (Actor item : items) {
			item.dispose();
		}
	}

    @Override
    public final void fireListeners() {
        for (Actor item : items) {
            item.fireListeners();
        }

		super.fireListeners();
    }

	private void removeItem(int i) {
		if (i >= items.size()) return;
		// Keeps the selection on the same item when an earlier item is removed.
		if (selectedIndex > i) selectedIndex--;
		else if (selectedIndex == i) selectedIndex = -1;
		this.selectionModel.removeAt(i);
		Actor remove = items.remove(i);
		container.removeChild(remove);
		// Renumbers click indices so that clicks report the current positions.
		for (int j = 0; j < items.size(); j++) {
		    items.get(j).clickIndex = j;
		}
		// Relayout happens only once the list has nonzero bounds.
		if (boundsWidth > 0 && boundsHeight > 0) onBoundsChanged();
	}

	public final void clearItems() {
		// clearSelection disposes the buttons and removes them from the scroll container.
		items.clear();
		container.clearSelection();
		selectedIndex = -1;
	}

	public final void addArray(V[] arr) {
		for (V v : arr) {
			addValue(v);
		}
	}

	public final void addAll(Iterable<V> iterable) {
		for (V item : iterable) {
			addValue(item);
		}
	}

	public final void addValue(V data) {
		addItem(this.adapter.create(screenMgr, data, items.size()));
	}

	private static ToggleButton createButton(ScreenManager manager, Object data) {
		return new ToggleButton(manager, data.toString());
	}

	public final void addItem(A actor) {
		actor.clickIndex = items.size();
		actor.onClickListener = (ClickListener) this;
		if (this.longClickListener != null) actor.setChangeListener((LongClickListener) this);
		items.add(actor);
		container.addChild(actor);
		if (boundsWidth > 0 && boundsHeight > 0) onBoundsChanged();
	}

	public static void bindItem(ToggleButton button, Object value) {
		button.setText(value.toString());
	}


	@Override
	public void onBoundsChanged() {
		LinearLayout layout = new ColumnLayout(0, Metrics.gap);
		layout.crossSizeMode = 1;
		for (Actor actor : items) {
			layout.addChild(actor);
		}
		// Column is laid out with unbounded height; the scroll container clips it.
		layout.build().layout(originX, originY, boundsWidth, Float.MAX_VALUE);
		container.layout(originX, originY, boundsWidth, boundsHeight);
		container.scrollToIndex(selectedIndex);

	}

	private void updateSelection(int value) {
		int i = selectionModel.toLocalIndex(value);
		if (i >= 0 && i < items.size()) container.scrollToIndex(i);
	}


	@Override
	public void onClick(int i) {
		// Clicks report channel numbers, not local positions.
		int channel = selectionModel.toChannelIndex(i);
		if (selectable) selectIndex(channel, true);
		if (selectionListener != null) selectionListener.onClick(channel);
	}

	@Override
	public void onLongClick(int i) {
		int channel = selectionModel.toChannelIndex(i);

		if (longClickListener != null) longClickListener.onLongClick(channel);
	}

	public final void select(int channel) {
		selectIndex(channel, true);
	}

	private void selectIndex(int channel, boolean notify) {
		int index = selectionModel.toLocalIndex(channel);
		// Selecting the current item again does nothing, including the model write.
		if (selectedIndex == index) return;
		int size = items.size();
		if (selectedIndex >= 0 && selectedIndex < size) {
			items.get(selectedIndex).setSelected(false);
		}
		if (index >= 0 && index < size) {
			items.get(index).setSelected(true);
			selectedIndex = index;
		} else if (index == -1) {
			selectedIndex = -1;
		}
		// Passing this as the source lets onSelectionChanged ignore the echo.
		if (this.binding != null && notify) this.binding.setValue(channel, (Object) this);
	}

	public final Vector2 getState() {
		return container.getScrollOffset();
	}

	public final void setState(Vector2 pos) {
		container.setScrollOffset(pos);
	}

	@Override
	public final boolean onInserted(V item, ObservableList<V> source, int startIndex, int count) {
		if (notifying) return false;
		for (int k = 0; k < count; k++) {
			addValue(source.get(items.size()));
		}
		for (int i = startIndex; i < items.size() && i < source.size(); i++) {
			this.adapter.bind(items.get(i), source.get(i), i);
		}
		return false;
	}

	@Override
	public final void onChanged(V oldItem, V newItem, ObservableList<V> source, int index) {
		if (notifying) return;
		// Only the single changed index is rebound; indices beyond the buttons are ignored.
		for (int i = index; i < index + 1; i++) {
			if (index >= items.size()) {
				return;
			}
			final V value = source.get(i);
			final A item = items.get(i);
			this.adapter.bind(item, value, i);
		}
	}

	@Override
	public final void onRemoved(V item, ObservableList<V> source, int startIndex, int count) {
		if (notifying) return;
		// Removes from the end backwards so earlier indices stay valid.
		for (int i = startIndex + count - 1; i >= startIndex; i--) {
			removeItem(i);
		}
	}

	private void onSelectionChanged(Integer i, Object source) {
		if (source == this) return;  // Ignore changes from this list itself
		updateSelection(i);
		// A change with a null source updates the view without notifying the model.
		selectIndex(i,  source != null);
	}

	@Override
	public void dataChanged(Object param, Object valueParam) {
		onSelectionChanged((Integer) param, valueParam);
	}

	@Override
	public final void bind(A button, V data, int i) {
		bindItem(button, data);
	}

	@Override
	public final A create(ScreenManager manager, Object data, int i) {
		return (A) createButton(manager, data);
	}
}
