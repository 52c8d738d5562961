/*
 * Plans which node of a routing group each channel in a run of consecutive mixer channels should
 * use, then writes the result into the channels' source settings. planRoutes walks the group's
 * nodes from the start node, using one node per mono channel. For stereo channels it jumps to a
 * matching node, and it skips channels listed in assigned. applyRouting runs that plan for one
 * source slot and stores group id, node index and slot through a meter view. computeRouteOffset
 * and findLastNode translate between an end node and a last channel index.
 */
package blob.routeplan;

import blob.common.Pair;
import blob.errors.RoutingException;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.routing17.Track;
import blob.routing17.TrackList;
import java.util.ArrayList;
import java.util.List;

public final class ChannelRouter {

 private final MixerBase<?> sources;

 private final TrackList<Item> baseGroups;
 public final TrackList<Item> groups;
 /**
  * Every plan skips the channels in this list; outside mode 1 a skipped channel still uses up a
  * node position.
  */
 public final List<blob.track.Track> assigned = new ArrayList<>();

 private final int maxChannel;
 /** 1 routes every channel of the range to the same node. */
 public int mode = 0;

 public ChannelRouter(
  final MixerBase<?> sourcePair,
  final Channel[] mt,
  final TrackList<Item> gr) {
  sources = sourcePair;

  groups = gr;
  baseGroups = gr.visibleGroups();

  int mcCount = 0;
  // Highest channel index covered by any block, e.g. blocks (1, 8) and (9, 8) give max(8, 16) =
  // 16; an empty array leaves 0.
  for (var m : mt) mcCount = Math.max(mcCount, m.start + m.length - 1);
  maxChannel = mcCount;
 }

 public final void applyRouting(final RouteController ctrl, final int slot) throws RoutingException {
  var plan = planFor(ctrl, slot);

  final var store = sources.createMeterView();
  store.prepare();

  for (RouteAssignment step : plan) {
   blob.track.Track srcNext = step.channel;
   // Shadows the mixer field: these are the channel's per-slot source settings, indexed by slot.
   var sources = srcNext.config.sources;
   if (slot >= sources.length) {
    throw new RoutingException("Can't access routing plan config of " + srcNext);
   }

   // Only the first group of the slot is written.
   Routable routable = sources[slot].getFirstGroup();
   Model<Integer> srcPrim = routable.getPrimaryIndex();
   Model<Integer> srcSub = routable.getSecondaryIndex();

   // The group id is stored only when the slot has a secondary index; the node index is always
   // stored.
   if (srcSub != null) store.store(srcSub, step.group.id);
   store.store(srcPrim, step.node.index);

   var actPlan = srcNext.config.getSourceSelect();
   // applyRouting plans with slot as each step's index, so the source select is set to slot unless
   // slot is -1.
   if (actPlan != null && step.index != -1)
    store.store(actPlan, step.index);
  }
 }

 /**
  * Returns the last channel index reached when routing from first to last: start plus the distance
  * between the two nodes in their group, capped at maxChannel; e.g. nodes at positions 2 and 5
  * with start 10 give 13.
  */
 public final int computeRouteOffset(
  final RouteKey first, final RouteKey last, final int start) {
  if (mode == 1) return -1;

  int gIndex = first.getSecondaryIndex().getValue();
  int selPrim = first.getPrimaryIndex().getValue();

  int base = -1, end = -1;
  int lastNode = last.getPrimaryIndex().getValue();
  for (var s : groups)
   if (s.id == gIndex) {
    for (int i = 0; i < s.children.size(); i++) {
     var p = s.children.get(i);
     if (p.index == selPrim) {
      // end is only searched from base on in list order; if the last node comes before the first,
      // end stays -1.
      base = i;
     }
     if (p.index == lastNode && base != -1) {
      end = i;
      break;
     }
    }
    if (end != -1) break;
   }

  return Math.min(start + (end - base), maxChannel);
 }


 private List<RouteAssignment> planFor(final RouteController ctrl, final int route) throws RoutingException {
  return planRoutes(ctrl.routeKey, ctrl.selectedNode, ctrl.channelOffset.getValue(),
   ctrl.channelCount.getValue(), route);
 }

 /**
  * Plans from start with no end node and returns the node of the final assignment; throws when
  * nothing could be planned, e.g. every channel in range is already assigned.
  */
 public final Item findLastNode(
  final RouteKey ctrl,
  final int start, final int count) throws RoutingException {
  var plan = planRoutes(ctrl, null, start, count, -1);
  if (plan.isEmpty()) throw new RoutingException("No channel to route from " + start);
  return plan.get(plan.size() - 1).node;
 }

 /**
  * length is used as the inclusive last channel index, not a count: start 4 and length 7 cover
  * channels 4 to 7, four channels.
  */
 private List<RouteAssignment> planRoutes(
  final RouteKey start, final RouteKey end,
  final int mcStart, final int length, final int plannedSlot)
  throws RoutingException {

  List<RouteAssignment> steps = new ArrayList<>();
  int newGr = start.getSecondaryIndex().getValue();
  int iStart = start.getPrimaryIndex().getValue();

  if (mode == 1) {
   var p = findNodeAndSlot(newGr, iStart);
   if (p == null) return steps;
   for (int i = mcStart; i <= length; i++) {
    blob.track.Track track = sources.channels[i];
    if (assigned.contains(track)) continue;
    steps.add(new RouteAssignment(p.second, p.first, track, plannedSlot));
   }
   return steps;
  }


  int nodeTo = -1;

  int mcEnd = length - mcStart + 1;
  if (end != null) {
   int endOffset = computeRouteOffset(start, end, mcStart);
   // An end key can only shorten the range: endOffset is a last channel index, so it allows
   // endOffset - mcStart + 1 channels.
   mcEnd = Math.min(mcEnd, endOffset - mcStart + 1);
  }

  Track<Item> group = null;
  for (var s : groups) {
   if (s.id != newGr) continue;
   for (int i = 0; i < s.children.size(); i++) {
    var p = s.children.get(i);
    if (p.index == iStart) {
     nodeTo = i;
     group = s;
     break;
    }
   }
   if (group != null) break;
  }
  if (nodeTo == -1) throw new RoutingException();

  // Nodes left from the start position, e.g. 16 children starting at position 12 give 4.
  int mcSlots = group.children.size() - nodeTo;

  mcSlots = Math.min(mcSlots, mcEnd);

  for (int i1 = 0; i1 < mcSlots; i1++) {
   int i = mcStart + i1;
   if (i > maxChannel) throw new RoutingException("Channel out of bounds " + i);
   blob.track.Track channel = sources.channels[i];
   // Advancing here keeps each later channel aligned with the node after its predecessor's.
   if (assigned.contains(channel)) {
    nodeTo++;
    continue;
   }

   // Stereo jumps can move nodeTo past the last child before mcSlots runs out.
   if (nodeTo >= group.children.size()) break;
   var n = group.children.get(nodeTo);

   if (channel.route.stereo) {
    var n2 = findMatchingNode(group, n);
    if (n2 == null) throw new RoutingException("No source found for " + channel);

    // Continues after the matched node, so the stereo channel uses up that node and any it jumped
    // over.
    nodeTo = group.indexOfChild(n2.index) + 1;
    steps.add(new RouteAssignment(group, n2, channel, plannedSlot));
   } else {
    steps.add(new RouteAssignment(group, n, channel, plannedSlot));
    nodeTo++;
   }
  }

  return steps;
 }

 /**
  * Returns the node and its group for the given ids, or null when either is absent.
  */
 private Pair<Item, Track<?>> findNodeAndSlot(final int gIndex, final int nodeIndex) {
  for (var g : groups)
   if (g.id == gIndex) {
    for (var n : g.children)
     if (n.index == nodeIndex) {
      return new Pair<>(n, g);
     }
   }
  return null;
 }

 /**
  * Searches the visible groups for the same group id and returns its first child, in list order,
  * whose index is equal to or greater than the current node's; null if there is none.
  */
 private Item findMatchingNode(final Track<?> group, final Item currentNode) {
  Item next = null;
  var ns = baseGroups;
  outer:
  for (var g : ns)
   if (g.id == group.id) {
    for (int i = 0; i < g.children.size(); i++) {
     var t = g.children.get(i);
     if (t.index == currentNode.index) {
      next = t;
      break outer;
     } else if (t.index > currentNode.index) {
      next = t;
      break outer;
     }
    }
   }
  return next;
 }

}
