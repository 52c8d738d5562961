package blob.model;

import blob.adapter2.DataAdapter;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.timing2.SyncRunnable;

/**
 * An abstract class to load values from a data model into row entries.
 * <p>
 * Subclasses must override the {@link #toRow(Object)} method to load items.
 * </p>
 *
 * @param <T> the type of object to put in the RowEntry.
 * @param <L> the type of the item in the base collection.
 */
public abstract class AbstractRowModel<T, L> extends RowList<T> implements ListChangeListener<L> {
    /**
     * List that rows are built from; its changes are mirrored here on the main thread.
     */
    protected ObservableList<L> source;
    /**
     * Only one listener is kept; adding another replaces it.
     */
    protected ListChangeListener<RowEntry<T>> listener;

    /**
     * Sets the items for the collection, and listens for changes.
     *
     * @param source which holds the source data.
     */
    public final void setData(ObservableList<L> source) {
        this.source = source;
        source.addChangeListener(this);
        loadRows(source);
    }

    /**
     * Loads a row entry from the provided object.
     *
     * @param item the object to load the row entry for.
     *
     * @return the row entry.
     */
    public abstract RowEntry<T> toRow(L item);

    /**
     * Builds a row entry for the item with one fixed text cell per column, in column order.
     *
     * @param value the item the row shows.
     * @param cells the column texts.
     *
     * @return the row entry.
     */
    @SuppressWarnings("unchecked")
    protected static <V> RowEntry<V> createRow(V value, String... cells) {
        RowEntry<V> row = new RowEntry<>();
        row.value = value;
        row.cells = new Model[cells.length];
        for (int i = 0; i < cells.length; i++) {
            row.cells[i] = DataAdapter.ofString(cells[i]);
        }
        return row;
    }

    private void loadRows(ObservableList<L> source) {
        for (int i = 0; i < source.size(); i++) {
            RowEntry<T> row;

            // Null rows are skipped at load, but later adds insert whatever toRow returns, null
            // included.
            if ((row = toRow(source.get(i))) != null) {
                add(row);
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();

        if (this.source != null) {
            source.removeChangeListener(this);
        }
    }

    @Override
    public boolean onItemAdded(L added, ObservableList<L> source, int start, int length) {
        // Changes may come from any thread; the update runs on the main thread.
        new SyncRunnable(() -> {
            if (length > 1) {
			    for (int i = start; i < start + length; ++i) {
                    add(toRow(this.source.get(i)));
                }
                
                if (listener != null) {
                    // Batch adds pass a null item, so listeners must read the new rows by index.
                    listener.onItemAdded(null, null, start, length);
                }
                
                return;
			}

            final RowEntry<T> row = toRow(added);
			add(row);

			if (listener != null) {
				listener.onItemAdded(row, null, start, length);
			}
        }).runOnMainThread();

        return false;
    }

    @Override
    public void onItemChanged(L replaced, L added, ObservableList<L> source, int index) {
        new SyncRunnable(() -> {
            final RowEntry<T> row = toRow(added);
		    final RowEntry<T> old = set(index, row);

		    if (listener != null) {
		        listener.onItemChanged(old, row, null, index);
		    }
        }).runOnMainThread();
	}

    @Override
    public void onItemRemoved(L removed, ObservableList<L> source, int start, int length) {
        // Out-of-range removals are ignored before any work is queued.
        if(start + length > size()) {
			return;
		}
		
		new SyncRunnable(() -> {
			// Removes from the end backwards so the lower indices stay valid during the loop.
			for (int i = length - 1; i >= 0; --i) {
				final int index = i + start;
				RowEntry<T> row = remove(index);

				if (listener != null) {
					listener.onItemRemoved(row, null, index, 1);
				}
			}
		}).runOnMainThread();
    }

    @Override
    public final void addChangeListener(ListChangeListener<RowEntry<T>> listener) {
        this.listener = listener;
    }

    @Override
    public final void removeChangeListener(ListChangeListener<RowEntry<T>> listener) {
        // Clears the listener whichever one is passed in.
        this.listener = null;
    }
}
