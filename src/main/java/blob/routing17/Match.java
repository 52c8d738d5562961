package blob.routing17;

/** An item found in a route list, together with the group that holds it. */
public final class Match<T> {
  public final Track<T> group;
  public final T item;

  public Match(Track<T> group, T item) {
	this.group = group;
	this.item = item;
  }
}
