/*
 * Wraps a descriptor's channel and optional group index in cached bindings over the underlying
 * models. This lets a routing operation freeze the values, write them back group first, or check
 * them against their sources.
 */
package blob.routing17;

import blob.base2.CachedValueBinding;
import blob.model3.Model;

/** Pair of primary/secondary bindings used during a routing operation. */
public final class RoutePair extends Routable.RouteEndpoint<CachedValueBinding<Integer>> {
  public RoutePair(Model<Integer> channelBinding, String name) {
	super(new CachedValueBinding<Integer>(channelBinding), name);
  }

  public RoutePair(Model<Integer> channelBinding, Model<Integer> groupBinding, String name) {
	super(new CachedValueBinding<Integer>(channelBinding), new CachedValueBinding<Integer>(groupBinding), name);
  }

  public final void connect() {
	primary.syncFromSource();
	if (secondary != null) {
	  secondary.syncFromSource();
	}
  }

  /**
   * Writes the group before the channel, the same order routeConnection uses when it sets
   * locations.
   */
  public final void route(Object source) {
	if (secondary != null) {
	  secondary.pushToSource(source);
	}
	primary.pushToSource(source);
  }

  public final void markRouted() {
	if (secondary != null) {
	  secondary.frozen = true;
	}
	primary.frozen = true;
  }

  /**
   * True when either binding reports that it is out of sync with its source.
   */
  public final boolean hasRoute() {
	if (primary.isOutOfSync()) {
	  return true;
	}
	return secondary != null && secondary.isOutOfSync();
  }
}
