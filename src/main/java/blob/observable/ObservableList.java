/*
 * An ArrayList whose add, addAll, set, remove, removeRange and clear overrides report each change
 * to registered list listeners, with the affected index and count. Removals send onRangeChanged
 * before the elements go and onItemRemoved after; inserts send onItemAdded, and a listener that
 * returns true from it is unregistered. Listener calls run while holding the lock on the listener
 * list.
 */
package blob.observable;

import blob.model3.ListChangeListener;
import blob.model3.ListLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ObservableList<T> extends ArrayList<T> implements blob.model3.ObservableList<T> {

    // Immutable attributes
    public final String name;
    private final ListLoader<T> loader;
    /**
     * Protected so subclasses can see whether anyone is listening and subscribe upstream only
     * then.
     */
    protected final List<ListChangeListener<T>> listeners=new ArrayList<>();
    
    public ObservableList() {
        super();
        this.name=null;
        this.loader=null;
    }
    
    public ObservableList(String name, ListLoader<T> loader) {
        this.name=name;
        this.loader=loader;
        // This constructor needs a non-null loader, which receives the new list.
        loader.applyOptions(this);
    }

    public ObservableList(int i) {
        super(i);
        this.name=null;
        this.loader=null;
    }

    @Override public final String getName() { return name; }

    @Override public final ListLoader<T> getLoader() { return loader; }

    @Override public boolean add(T value) {
        super.add(value);
        notifyInserted(value,size()-1,1);
        return true;
    }

    @Override public void add(int index, T value) {
        super.add(index,value);
        notifyInserted(value,index,1);
    }

    @Override public boolean addAll(Collection<? extends T> collection) {
        int oldSize=size();
        boolean mod=super.addAll(collection);
        if(mod) {
            int delta=(size()-oldSize);
            // One added element is reported with its value; several are reported with a null
            // element and their count, e.g. adding three to a list of five gives index 5, count 3.
            if (delta==1) {
                T added=get(oldSize);
                notifyInserted(added,oldSize,1);
                return true;
            }
            
            notifyInserted(null,oldSize,delta);
        }
        return mod;
    }

    @Override public boolean addAll(int index, Collection<? extends T> values) {
        boolean mod=super.addAll(index,values);
        // The count is the size of the given collection.
        if(mod) notifyInserted(null,index,values.size());
        return mod;
    }

    @Override public void clear() {
        int size=size();
        // onRangeChanged is sent even for an empty list, but onItemRemoved only when something was
        // removed, with a null old value.
        notifyRemoving(0,size);
        super.clear();
        if(size!=0) notifyRemoved(null,0,size);
    }

    @Override public T remove(int index) {
        notifyRemoving(index,1);
        T removed=super.remove(index);
        notifyRemoved(removed,index,1);
        return removed;
    }

    @Override public boolean remove(Object o) {
        int i;
        if ((i=indexOf(o))>=0) {
            // Delegates to remove(int), so the removal is reported once, with the removed element.
            remove(i);
            return true;
        } else return false;
    }

    @Override public T set(int index, T newValue) {
        T value=super.set(index,newValue);
        notifySet(value,newValue,index);
        return value;
    }

    @Override protected void removeRange(int fromIndex, int toIndex) {
        notifyRemoving(fromIndex,toIndex-fromIndex);
        super.removeRange(fromIndex, toIndex);
        // Range removals report a null old value.
        notifyRemoved(null,fromIndex,toIndex-fromIndex);
    }

    // Listeners that return true are removed
    private void notifyInserted(T element, int index, int count) {
        synchronized (listeners) {
            Iterator iterator=listeners.iterator();
            while (iterator.hasNext()) if (((ListChangeListener<T>)iterator.next()).onItemAdded(element,this,index,count)) iterator.remove();
        }
    }

    private void notifySet(T oldValue, T newValue, int index) {
        synchronized (listeners) {
            for (ListChangeListener<T> listener : listeners) listener.onItemChanged(oldValue,newValue,this,index);
        }
    }

    private void notifyRemoved(T oldValue,int index,int count) {
        synchronized (listeners) {
            for (ListChangeListener<T> listener : listeners) listener.onItemRemoved(oldValue,this,index,count);
        }
    }

    private void notifyRemoving(int index, int count) {
        synchronized (listeners) {
            for (ListChangeListener<T> listener : listeners) listener.onRangeChanged(this,index,count);
        }
    }

    @Override public void addChangeListener(ListChangeListener<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        listeners.size();
    }

    @Override public void removeChangeListener(ListChangeListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

}
