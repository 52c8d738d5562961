package blob.routing17;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of route nodes (ports, channels, effect inputs) with an id; the nodes are its
 * children, in display order.
 */
public class Track<T> {
  public String name;
  public final int id;
  /** Short name, e.g. "Lcl" for "Local"; may be null. */
  public String label;
  public final List<T> children = new ArrayList<>();
  /** Shown folded in lists. */
  public boolean collapsed;
  /** Left out of {@link TrackList#visibleGroups()}. */
  public boolean hidden;
  /** Its nodes come in left/right pairs. */
  public boolean paired;
  /** Its node ids run on without gaps. */
  public boolean sequential;

  public Track(String name, int id) {
	this(name, id, null);
  }

  public Track(String name, int id, String label) {
	this.name = name;
	this.id = id;
	this.label = label;
  }

  /** A new group with the same name, id, label, flags and children. */
  public final Track<T> copy() {
	return copyPrefix(children.size());
  }

  /** A new group like this one that holds only its first count children. */
  public final Track<T> copyPrefix(int count) {
	Track<T> copy = new Track<>(name, id, label);
	copy.collapsed = collapsed;
	copy.hidden = hidden;
	copy.paired = paired;
	copy.sequential = sequential;
	copy.children.addAll(children.subList(0, Math.min(count, children.size())));
	return copy;
  }

  /** The child whose index is id, or null. */
  public final T getChildById(int id) {
	for (T child : children) {
	  if (child instanceof Item && ((Item) child).index == id) {
		return child;
	  }
	}
	return null;
  }

  /** The position of the child whose index is id, or -1. */
  public final int indexOfChild(int id) {
	for (int i = 0; i < children.size(); i++) {
	  T child = children.get(i);
	  if (child instanceof Item && ((Item) child).index == id) {
		return i;
	  }
	}
	return -1;
  }
}
