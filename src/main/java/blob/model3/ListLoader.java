/*
 * Fills an ObservableList from a page of DevsonArray items. applyOptions must set the target list
 * first; loadPage then builds each item with createItem and writes it at insertion+i, replacing an
 * existing entry or appending.
 */
package blob.model3;

import blob.devson.DevsonArray;
import blob.tree2.TaggedValue;

public abstract class ListLoader<T> {
	protected ObservableList<T> list;

	public final void applyOptions(ObservableList<T> list) {
		this.list = list;
	}
	public abstract DevsonArray getPage();

	public void loadPage(DevsonArray page, int insertion) {
		for (int i = 0; i < page.size(); i++) {
			T v = createItem(page, i, insertion + i);
			if (insertion + i >= list.size()) list.add(v);
			else list.set(insertion + i, v);
		}
	}

	protected abstract T createItem(DevsonArray parent, int index, int insertion);

	public void setTag(TaggedValue tag) {}
}
