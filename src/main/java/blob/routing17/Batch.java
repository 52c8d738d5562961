package blob.routing17;

import java.util.ArrayList;
import java.util.List;

/** Route changes collected for a group of endpoints, to be written together. */
public final class Batch {
  /** One queued change: the endpoint, its group, and the group and item it is to be routed to. */
  public static final class Entry {
	public final Track<Endpoint> group;
	public final Endpoint endpoint;
	public final int sourceGroup;
	public final int sourceItem;

	Entry(Track<Endpoint> group, Endpoint endpoint, int sourceGroup, int sourceItem) {
	  this.group = group;
	  this.endpoint = endpoint;
	  this.sourceGroup = sourceGroup;
	  this.sourceItem = sourceItem;
	}
  }

  public final List<Entry> entries = new ArrayList<>();

  public final void queueBinding(Track<Endpoint> group, Endpoint endpoint, int sourceGroup, int sourceItem) {
	entries.add(new Entry(group, endpoint, sourceGroup, sourceItem));
  }
}
