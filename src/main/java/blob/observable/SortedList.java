/*
 * Keeps a sorted copy of a filtered list. The copy is built, and upstream is subscribed, only when
 * the first listener arrives, so the list stays empty until then. Each change is applied and then
 * resort() reorders the elements in place through set, which notifies listeners.
 */
package blob.observable;

import blob.model3.ListChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class SortedList<T> extends ObservableList<T> implements ListChangeListener<T> {

    private final Comparator<T> comparator;
    private final FilteredList<T> upstream;

    public SortedList(FilteredList<T> upstream, Comparator<T> comparator) {
        this.upstream=upstream;
        this.comparator=comparator;
    }

    @Override public final void addChangeListener(ListChangeListener<T> listener) {
        if(listeners.isEmpty()) {
            upstream.addChangeListener((ListChangeListener) this);
            clear();
            addAll(upstream);
            resort();
        }
        super.addChangeListener(listener);
    }

    private void resort() {
        // Sorts a copy and writes back only the positions whose element differs by identity; e.g.
        // [c, a, b] sorted to [a, b, c] sends three set events, and an already sorted list sends
        // none.
        ArrayList<T> sorted=new ArrayList<>(this);
        Collections.sort(sorted,comparator);
        for (int i=0; i<size(); i++) {
            T element=get(i);
            T target=sorted.get(i);
            if(element!=target) set(i,target);
        }
    }

    @Override public final void removeChangeListener(ListChangeListener<T> listener) {
        super.removeChangeListener(listener);
        if(listeners.isEmpty()) upstream.removeChangeListener((ListChangeListener) this);
    }

    @Override public final boolean add(T value) {
        boolean ok=super.add(value);
        resort();
        return ok;
    }

    @Override public final boolean onItemAdded(T added, blob.model3.ObservableList<T> source, int index, int count) {
        // Bulk or element-less inserts rebuild the copy from upstream; a single element is
        // appended and resorted by add.
        if(added==null || count!=1) {
            clear();
            addAll(upstream);
            resort();
        } else add(added);
        return false;
    }

    @Override public final void onItemChanged(T oldValue, T newValue, blob.model3.ObservableList<T> source, int index) {
        // The first equal element is replaced, then the list is resorted.
        int i=indexOf(oldValue);

        if(i!=-1) set(i,newValue);
        resort();
    }

    @Override public final void onItemRemoved(T oldValue, blob.model3.ObservableList<T> source, int index, int count) {
        if(oldValue==null || count!=1) {
            clear();
            addAll(upstream);
            resort();
        } else remove(oldValue);
    }

}
