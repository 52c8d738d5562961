package blob.indexlist;

import blob.adapter2.DataAdapter;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.model3.Model;
import blob.scene2.SceneController;
import blob.scene2.Slot;
import blob.screen2.ScreenManager;
import blob.ui.tabs.DelegatingWidget;

/**
 * List of a scene controller's slots (number and name): the row whose slot index is in the bound
 * index model is highlighted, and clicking a row writes its slot index there.
 */
public final class IndexedListView extends DelegatingWidget<SelectableList<RowEntry<Slot>>>
		implements RowListener<RowEntry<Slot>> {

	private Model<Integer> selection;

	public IndexedListView(ScreenManager context) {
		super(context, new SelectableList<>(context));

		wrapped.setColumns(new Column[] { new Column("Nr", true, 0.11f), new Column("Name", true, 0.9f) });
		wrapped.listener = this;
		wrapped.selectOnChange = true;
	}

	@SuppressWarnings("unchecked")
	public final void bind(SceneController model, Model<Integer> selection) {
		this.selection = selection;

		AbstractRowModel rowModel = new AbstractRowModel() {
			@Override
			public final RowEntry toRow(Object o) {
				final Slot slot = (Slot) o;
				final RowEntry<Slot> row = new RowEntry<>();
				row.value = slot;
				row.cells = new Model[] { DataAdapter.ofString(slot.getNumberText()), slot.getTitleProperty() };
				return row;
			}
		};
		rowModel.setData(model.getSlots());
		wrapped.setModel(rowModel);
		wrapped.bindSelection(selection, (row, index) -> row.value.getIndex() == index);
	}

	/** Sets the width the panel's layout gives this list. */
	public final void setWidth(float width) {
		setPreferredWidth(width);
	}

	@Override
	public final void onItemSelected(int index, RowEntry<Slot> row) {
		selection.setValue(row.value.getIndex(), this);
	}
}
