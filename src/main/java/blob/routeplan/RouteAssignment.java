/*
 * Holds one planned route: the destination channel, the group and node assigned to it, and the
 * slot index, -1 when none.
 */
package blob.routeplan;

import blob.routing17.Item;
import blob.routing17.Track;

public final class RouteAssignment {
 /** dst channel */
 public final blob.track.Track channel;
 public final Track group;
 public final Item node;
 public final int index;

 public RouteAssignment(
  final Track g,
  final Item p,
  final blob.track.Track ch,
  final int i) {
  group = g;
  node = p;
  channel = ch;
  index = i;
 }
}
