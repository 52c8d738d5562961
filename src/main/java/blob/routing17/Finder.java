package blob.routing17;

import blob.mixer37.MixerBase;

/**
 * Checks stored routes against the sources that a mixer's router offers to one source slot of a
 * channel: the route groups of that slot (only the visible ones for stereo channels), matched by
 * group id and item index the way RouteSelector matches them.
 */
public final class Finder {
  private final ConsoleRouter router;
  private final int slot;

  public Finder(MixerBase<?> device, int slot) {
	this.router = device.createLinker();
	this.slot = slot;
  }

  /**
   * Whether the router offers item source of group group to the channel. A routing without a group
   * model is matched on the item alone; a mixer without a router offers nothing.
   */
  public boolean containsNode(blob.track.Track track, Routable routing, int group, int source) {
	if (router == null) return false;
	TrackList<Item> routes = router.getRouteGroup(slot);
	if (track.route.stereo) routes = routes.visibleGroups();
	if (routing.getSecondaryIndex() == null) return routes.findItem(source) != null;
	for (Track<Item> g : routes) {
	  if (g.id != group) continue;
	  for (Item item : g.children) {
		if (item.index == source) return true;
	  }
	}
	return false;
  }
}
