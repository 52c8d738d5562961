/*
 * Observable match of the group and node currently routed to one channel's source slot. It
 * subscribes to the channel's source-select model, every slot's first-group indices and the router
 * only while it has listeners, and recomputes the match on any change. With no listeners, getValue
 * computes the match directly instead of returning the cached value. The slot is fixed by the
 * constructor, or follows the source select when it is -1.
 */
package blob.routing17;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;

public final class RouteSelector extends DataAdapter<Match<Item>>
  implements DataListener, RoutingListener {
 protected final blob.routing17.ConsoleRouter provider;
 protected final blob.mixer13.ChannelSettings plan;
 private final blob.track.Track source;
 private final blob.mixer13.SignalGroupSink[] slots;

 private Model<Integer> selectedIndex;
 private final int fixedIndex;
 private final int baseIndex;



 public RouteSelector(final blob.routing17.ConsoleRouter manager, final blob.track.Track channel, final int sourceIndex) {
  super(null);
  source = channel;
  provider = manager;
  fixedIndex = sourceIndex;
  baseIndex = 0;

  plan = channel.config;
  slots = plan.sources;
 }


 public final TrackList<Item> routesAt(final int idx) {
  return provider.getRouteGroup(idx);
 }

 public final TrackList<Item> currentRoutes() {
  return provider.getRouteGroup(currentIndex());
 }

 public final blob.mixer13.SignalGroupSink currentSlot() {
  int slot = currentIndex();
  if (slot >= slots.length) return null;
  return slots[slot];
 }


 @Override
 public final void addListener(final DataListener l) {
  // Subscribes before adding the first listener, so the cached value is already current when that
  // listener attaches.
  if (observers.isEmpty()) subscribe();
  super.addListener(l);
 }

 @Override
 public final void removeAllListeners() {
  super.removeAllListeners();
  unsubscribe();
 }

 @Override
 public final void removeListener(final DataListener l) {
  super.removeListener(l);
  // Drops all subscriptions once the last listener is gone.
  if (observers.isEmpty()) unsubscribe();
 }


 private void subscribe() {
  // With no slots nothing is subscribed and no value is computed.
  if (slots.length == 0) return;

  selectedIndex = plan.getSourceSelect();
  if (selectedIndex != null) selectedIndex.addListener(this);

  for (var src : slots) {
   var route = src.getGroups()[0];
   var idx = route.getPrimaryIndex();
   if (idx != null) idx.addListener(this);
   idx = route.getSecondaryIndex();
   if (idx != null) idx.addListener(this);
  }

  provider.addListener(this);

  // Refreshes the cached value now, since changes before subscribing were not observed.
  applyCurrent();
 }

 private void unsubscribe() {
  if (selectedIndex != null) selectedIndex.removeListener(this);
  for (var src : slots) {
   var route = src.getGroups()[0];
   var idx = route.getPrimaryIndex();
   if (idx != null) idx.removeListener(this);
   idx = route.getSecondaryIndex();
   if (idx != null) idx.removeListener(this);
  }
  provider.removeListener(this);
 }

 public final Match<Item> getRoutePlan() {
  if (observerCount() == 0) return currentSlotPair();
  return super.getValue();
 }

 private void applyCurrent() {
  var p = currentSlotPair();
  setValue(p, this);
 }

 // -1 follows the source select model of the channel
 private int currentIndex() {
  int idx = fixedIndex;
  if (idx == -1) {
   Model<Integer> sel = selectedIndex != null ? selectedIndex : plan.getSourceSelect();
   if (sel != null) idx = sel.getValue();
   else idx = baseIndex;
  }
  // An out-of-range index falls back to slot 0, e.g. a source select of 5 with two slots gives 0.
  if (idx < 0 || idx >= slots.length) return 0;
  return idx;
 }

 private Match<Item> currentSlotPair() {
  int slot = currentIndex();
  // Only true when there are no slots, since currentIndex then returns 0.
  if (slot >= slots.length) return null;
  var pair = slots[slot].getGroups()[0];
  return findPair(pair.getPrimaryIndex(), pair.getSecondaryIndex(), slot);
 }

 private Match<Item> findPair(final Model<Integer> nm, final Model<Integer> gm, final int slot) {
  if (nm == null) return null;

  var routes = routesAt(slot);
  // Stereo channels match only within the visible groups.
  if (source.route.stereo) routes = routes.visibleGroups();

  int node = nm.getValue();
  // Without a group model the node index alone is looked up across groups.
  if (gm == null) return routes.findItem(node);

  int grNode = gm.getValue();

  for (var group : routes)
   if (group.id == grNode) {
    for (Item match : group.children)
     if (match.index == node) return new Match<>(group, match);
   }
  // Null when no group with that id holds a node with that index.
  return null;
 }


 @Override
 public final void onRoutingChanged() {
  applyCurrent();
 }

 @Override
 public final void dataChanged(final Object value, final Object source) {
  applyCurrent();
 }

 @Override
 public final Match<Item> getValue() {
  return getRoutePlan();
 }

}
