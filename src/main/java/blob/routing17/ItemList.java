package blob.routing17;

/**
 * A named, numbered group of items built on its own, such as the source list of a meter selector.
 */
public class ItemList<T> extends Track<T> {

  public ItemList(String name, int id) {
	super(name, id);
  }
}
