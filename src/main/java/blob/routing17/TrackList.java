package blob.routing17;

import blob.common.Pair;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.Iterator;

/** The route groups offered for one kind of selection, in display order. */
public class TrackList<T> extends ArrayList<Track<T>> {

  /** The group with the given id, or null. */
  public final Track<T> findById(int id) {
	for (Track<T> group : this) {
	  if (group.id == id) {
		return group;
	  }
	}
	return null;
  }

  /**
   * The node with the given index in the group with the given id (Integer.MIN_VALUE, the unset
   * group of {@link Routable#locationOf}: any group), or null.
   */
  public final Match<T> findInGroup(int index, int groupId) {
	if (groupId == Integer.MIN_VALUE) {
	  return findItem(index);
	}
	Track<T> group = findById(groupId);
	if (group == null) {
	  return null;
	}
	T item = group.getChildById(index);
	return item == null ? null : new Match<>(group, item);
  }

  /** The first node with the given index in any group, or null. */
  public final Match<T> findItem(int index) {
	for (Track<T> group : this) {
	  T item = group.getChildById(index);
	  if (item != null) {
		return new Match<>(group, item);
	  }
	}
	return null;
  }

  /** Looks a route up by its index models; without a group model any group matches. */
  public final Match<T> find(Model<Integer> index, Model<Integer> group) {
	if (group == null) {
	  return findItem(index.getValue());
	}
	return findInGroup(index.getValue(), group.getValue());
  }

  /** The groups that are not hidden. */
  public TrackList<T> visibleGroups() {
	TrackList<T> result = new TrackList<>();
	for (Track<T> group : this) {
	  if (!group.hidden) {
		result.add(group);
	  }
	}
	return result;
  }

  /**
   * The groups a stereo route picks its source from: the visible ones, which RouteSelector
   * matches a stereo route's source against.
   */
  public TrackList<T> alternate() {
	return visibleGroups();
  }

  /** A new list with a copy of each group, so later changes to this list's groups do not reach it. */
  public final TrackList<T> copy() {
	TrackList<T> result = new TrackList<>();
	for (Track<T> group : this) {
	  result.add(group.copy());
	}
	return result;
  }

  /** A new list holding the first count groups, in order; the groups themselves are shared. */
  public final TrackList<T> slice(int count) {
	TrackList<T> result = new TrackList<>();
	result.addAll(subList(0, count));
	return result;
  }

  /** Removes the groups that have no nodes. */
  public final void pruneEmpty() {
	for (Iterator<Track<T>> it = iterator(); it.hasNext(); ) {
	  if (it.next().children.isEmpty()) {
		it.remove();
	  }
	}
  }

  /** The number of nodes in all groups. */
  public final int countItems() {
	int count = 0;
	for (Track<T> group : this) {
	  count += group.children.size();
	}
	return count;
  }

  public final void removeById(int id) {
	Track<T> group = findById(id);
	if (group != null) {
	  remove(group);
	}
  }

  public final void sortById() {
	sort((a, b) -> Integer.compare(a.id, b.id));
  }

  /** The group and node at a position counted over all groups' nodes, or null. */
  public final Pair<Track<T>, T> itemAt(int position) {
	for (Track<T> group : this) {
	  if (position < group.children.size()) {
		return new Pair<>(group, group.children.get(position));
	  }
	  position -= group.children.size();
	}
	return null;
  }

  /**
   * The position, counted over all groups' nodes, of the node with the given index in the group
   * with the given id (Integer.MIN_VALUE: any group), or -1.
   */
  public final int indexOfItem(int groupId, Object index) {
	int position = 0;
	for (Track<T> group : this) {
	  boolean inGroup = groupId == Integer.MIN_VALUE || group.id == groupId;
	  for (T child : group.children) {
		if (inGroup && child instanceof Item && Integer.valueOf(((Item) child).index).equals(index)) {
		  return position;
		}
		position++;
	  }
	}
	return -1;
  }
}
