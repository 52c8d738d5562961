/*
 * Holds a routing editor's state as models and keeps them consistent through listeners. Changing
 * the start node moves the end node into the same group, or forward. Changing the end node
 * recomputes the channel count through computeRouteOffset, and changing the count asks
 * findLastNode for the end node. Values are set with this controller as source, and the end-node
 * and count listeners return on that source so they do not trigger each other; offset never
 * exceeds count.
 */
package blob.routeplan;

import blob.adapter2.DataAdapter;
import blob.errors.RoutingException;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.RouteKey;
import blob.routing17.Track;
import blob.routing17.TrackList;

public final class RouteController {

 public final Model<Track<Item>> selectedGroup = DataAdapter.of(null);
 public final Model<Integer> channelOffset = DataAdapter.of(0);
 public final Model<Integer> channelCount = DataAdapter.of(0);
 public final RouteKey routeKey;
 public final RouteKey selectedNode = new RouteKey(DataAdapter.of(Integer.MIN_VALUE), DataAdapter.of(Integer.MIN_VALUE), "");

 public RouteController(final ChannelRouter router) {

  // Needs at least one group with a child; the start key begins at the first node of the first
  // group.
  var group = router.groups.get(0);
  routeKey =
   new RouteKey(DataAdapter.of(group.children.get(0).index), DataAdapter.of(group.id), "");

  routeKey.getPrimaryIndex().addListener((v, s) -> {
   var p = router.groups.findInGroup(v, routeKey.getSecondaryIndex().getValue());
   var g = selectedNode.getSecondaryIndex();
   if (g.getValue() != p.group.id) {
    g.setValue(p.group.id, this);
    selectedNode.getPrimaryIndex().setValue(p.item.index, this);
    selectedGroup.setValue(p.group, this);
   } else if (v > selectedNode.getPrimaryIndex().getValue()) {
    selectedNode.getPrimaryIndex().setValue(v, this);
   }

   new TrackList<Item>().add(p.group);
  });

  selectedNode.getPrimaryIndex().addListener((v, s) -> {
   var pi = routeKey.getPrimaryIndex();
   if (v < pi.getValue()) pi.setValue(v, this);
   if (s == this) return;
   int offset = router.computeRouteOffset(routeKey, selectedNode, channelOffset.getValue());
   if (offset == -1) return;
   channelCount.setValue(offset, this);
  });

  routeKey.getPrimaryIndex().removeListener(this);

  channelOffset.addListener((v, s) -> {
   if (v > channelCount.getValue()) channelCount.setValue(v, this);
  });
  channelCount.addListener((v, s) -> {
   if (v < channelOffset.getValue()) channelOffset.setValue(v, this);
   if (s == this) return;

   try {
    var node = router.findLastNode(
     routeKey, channelOffset.getValue(), channelCount.getValue());
    selectedNode.getPrimaryIndex().setValue(node.index, this);
   } catch (RoutingException ignored) {
   }
  });
 }

}
