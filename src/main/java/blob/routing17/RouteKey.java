/*
 * Route endpoint keyed by integer models for a primary index and an optional secondary group
 * index; fromSlot copies an endpoint's models into a RoutePair, leaving out a null secondary.
 */
package blob.routing17;

import blob.model3.Model;

public final class RouteKey extends Routable.RouteEndpoint<Model<Integer>> {
 public RouteKey(final Model<Integer> ni, final String name) {
  super(ni, name);
 }

 public RouteKey(final Model<Integer> ni, final Model<Integer> gi, final String name) {
  super(ni, gi, name);
 }


 public static RoutePair fromSlot(Routable route) {
  if (route.getSecondaryIndex() == null)
   return new RoutePair(route.getPrimaryIndex(), route.getRouteName());
  else
   return new RoutePair(route.getPrimaryIndex(), route.getSecondaryIndex(), route.getRouteName());
 }
}
