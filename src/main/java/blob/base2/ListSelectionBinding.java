/*
 * Turns a source value into an index in an observable list and back: reading finds the first
 * element whose mapped value equals the source value, and writing maps the element at an index to
 * its value. While attached it listens to the list, and every add, change or removal calls
 * notifyChanged(null), since the index can move even when the source value stays the same.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.util.Supplier.Function2;

public final class ListSelectionBinding<S,L> extends DelegatingModel implements ListChangeListener<L> {
    final ObservableList<L> boundList;
    /**
     * Derives from each list element the source-type value it is compared against.
     */
    final Function2<S,L> map;

    public ListSelectionBinding(Model<S> source, ObservableList<L> list, Function2<S,L> map) {
        super(source);
        this.boundList = list;
        this.map = map;
    }

    private Integer indexOf(S value) {
        for (int i = 0; i<boundList.size(); i++) {
            // The value must be non-null since equals is called on it; for mapped values [a, b, c]
            // and value b the result is 1, and a value not present gives -1.
            if (value.equals(map.get(boundList.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private S valueAt(Integer index) {
        // Out-of-range indices, including the -1 from indexOf, give null instead of throwing.
        if (index >= 0 && index<boundList.size()) {
            return map.get(boundList.get(index));
        }
        return null;
    }

    @Override
    public final void attachSource() {
        super.attachSource();
        // Registers after the superclass attaches, and detachSource removes the listener again, so
        // attach and detach calls should be paired.
        boundList.addChangeListener(this);
    }

    @Override
    public final void detachSource() {
        super.detachSource();
        boundList.removeChangeListener(this);
    }

    @Override
    public final boolean onItemAdded(L item, blob.model3.ObservableList<L> source, int newIndex, int oldIndex) {
        notifyChanged(null);
        // Returns false in every case.
        return false;
    }

    @Override
    public final void onItemChanged(L oldItem, L newItem, blob.model3.ObservableList<L> source, int index) {
        notifyChanged(null);
    }

    @Override
    public final void onItemRemoved(L item, blob.model3.ObservableList<L> source, int oldIndex, int newIndex) {
        notifyChanged(null);
    }

    @Override
    public final Object fromSource(Object value) {
        return indexOf((S) value);
    }

    @Override
    public final Object toSource(Object value) {
        return valueAt((Integer) value);
    }
}
