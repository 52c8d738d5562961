package blob.routing17;

import java.util.ArrayList;
import java.util.List;

/**
 * One target group opened for editing: its endpoints (links) with their names (labels), and the
 * source groups (nodes) they can be routed from.
 */
public final class Snapshot {
  public final TrackList<Item> nodes;
  public final List<String> labels;
  public final List<Routable> links;
  public final Track<Endpoint> group;

  public Snapshot(TrackList<Item> nodes, List<String> labels, Track<Endpoint> group) {
	this.nodes = nodes;
	this.labels = labels;
	this.group = group;
	this.links = new ArrayList<>(group.children.size());
	for (Endpoint endpoint : group.children) {
	  labels.add(endpoint.getDisplayedName());
	  links.add(endpoint);
	}
  }

  /** A kind of source that a router offers, e.g. "Input" or "USB IN". */
  public static final class Tag {
	public final int id;
	public final String text;

	public Tag(int id, String text) {
	  this.id = id;
	  this.text = text;
	}
  }

  /** A group of outputs of a router; width holds the id of its target group. */
  public static final class Slot {
	public final String label;
	public final int index;
	public final ConnectorType target;
	public final int width;

	public Slot(String label, int index, ConnectorType target, int width) {
	  this.label = label;
	  this.index = index;
	  this.target = target;
	  this.width = width;
	}
  }
}
