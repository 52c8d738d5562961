package blob.routing17;

import java.util.List;

/**
 * A route node group under the name that the insert, rack and preset builders use for it; its
 * nodes are the group's children, also reachable as items.
 */
public class ItemGroup<T> extends Track<T> {
  /** The children again, under the name that the mode option builders add to. */
  public final List<T> items = children;

  public ItemGroup(String name, int id) {
	super(name, id);
  }
}
