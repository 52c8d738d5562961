/*
 * A List that also has a name, a page loader and change listeners.
 */
package blob.model3;

import java.util.List;

public interface ObservableList<T> extends List<T> {
	String getName();
	ListLoader<T> getLoader();
	void addChangeListener(ListChangeListener<T> l);
	void removeChangeListener(ListChangeListener<T> l);
}
