package blob.routing17;

import java.util.List;

/**
 * A route node group under the name that the insert, rack and preset builders use for it; its
 * nodes are the group's children, also reachable as items.
 */
public class ItemGroup<T> extends Track<T> {

  public ItemGroup(String name, int id) {
	super(name, id);
  }
}
