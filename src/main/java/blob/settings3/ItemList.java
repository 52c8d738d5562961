/*
 * A named, mutable list whose add returns the list itself, so calls chain, e.g. new
 * ItemList<>("a").add(x).add(y).
 */
package blob.settings3;

import java.util.ArrayList;
import java.util.List;

public class ItemList<T> {
    public final String name;
    public List<T> items = new ArrayList<>();

    public ItemList(String name) {
        this.name = name;
    }

    public ItemList<T> add(T item) {
        items.add(item);
        return this;
    }
}
