/*
 * Builds routing groups: a Track filled with one Item node per enabled channel in a mixer block,
 * or two for a stereo channel unless mono is set. Node ids come from an IdProvider, and a
 * NodeFactory turns ids into items. A NodeProcessor can then decorate each node before it is
 * added. RouteResolver bundles these settings for one mixer so that resolve creates a named group
 * and fills it in one call.
 */
package blob.routing17;

import blob.common.Pair;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import java.util.concurrent.atomic.AtomicInteger;

public final class RouteBuilder {

 /**
  * Node indices run 0 to channels - 1 with one-based names, e.g. 3 gives names "1", "2", "3".
  */
 public static void addNodes(final Track<Item> group, final int channels) {
  for (int i = 0; i < channels; i++)
   group.children.add(new Item(i, String.valueOf(i + 1)));
 }


 public static class RouteResolver {
  /**
   * locked and mono are read on each resolve, so changes apply to groups built afterwards.
   */
  public boolean locked = false;
  public boolean mono = false;
  public RouteBuilder.NodeProcessor processor;
  private final NodeFactory idFactory;
  private final MixerBase<?> source;

  public RouteResolver(final MixerBase<?> mc, final RouteBuilder.IdProvider ip) {
   source = mc;
   idFactory = new RouteBuilder.DefaultNodeFactory(ip);
   // The default processor does nothing; replace it to decorate nodes.
   processor = (i, p) -> {
   };
  }

  public Track<Item> resolve(final int idx, final Channel ch) {
   var rm = RouteBuilder.createGroup(idx, ch);
   return RouteBuilder.buildRoutesFull(
    rm, source, ch, locked, mono, idFactory, processor);
  }

 }

 public interface IdProvider {
  int getId(RouteSlot slot);
 }

 public interface NodeFactory {
  Item createNode(RouteSlot slot, blob.track.Track channel);
 }

 public interface NodeProcessor {
  void process(Item node, RouteSlot slot);
 }

 /**
  * One counter per instance starting at 0, so ids stay distinct across every group built with the
  * same instance.
  */
 public static final class SequentialIdProvider implements IdProvider {
  private final AtomicInteger counter = new AtomicInteger();

  @Override
  public final int getId(RouteSlot slot) {
   return counter.getAndIncrement();
  }
 }

 public static final class SourceIdProvider implements IdProvider {
  @Override public final int getId(RouteSlot slot) {
   // Both sides of a stereo channel share one source, so they get the same id here.
   return slot.source.route.index;
  }

 }

 public static final class DefaultNodeFactory implements NodeFactory {
  private final IdProvider idProvider;

  public DefaultNodeFactory(IdProvider provider) {
   this.idProvider = provider;
  }

  @Override
  public final Item createNode(RouteSlot slot, blob.track.Track channel) {
   return Item.create(idProvider.getId(slot), channel);
  }

 }


 public static final class RouteSlot {

  public final blob.track.Track source;
  /**
   * Position among enabled channels only.
   */
  public final int index;

  /**
   * 0 for the left or mono node, 1 for the right node.
   */
  public final int side;

  protected RouteSlot(blob.track.Track channel, int channelIndex, int sideIndex) {
   this.source = channel;
   this.index = channelIndex;
   this.side = sideIndex;
  }

 }


 public static final class PairInitializer implements NodeProcessor {
  private final int channelIndex;

  public PairInitializer(int idx) {channelIndex = idx;}


  @Override
  public final void process(Item node, RouteSlot slot) {
   // Pairs the insert at the fixed channelIndex of the slot's source with the slot's side.
   node.portIndex = new Pair<>(slot.source.getInserts()[channelIndex], slot.side);
  }

 }


 public static Track<Item> createGroup(
  final int groupId, final blob.mixer14.Channel channelSettings) {
  return new Track<>(
   channelSettings.name,
   groupId);
 }


 public static Track<Item> collectRoutes(
  final Track<Item> group,
  final MixerBase<?> channels,
  final blob.mixer14.Channel channelSettings,
  final IdProvider idProvider) {
  return collectRoutesWith(group, channels, channelSettings, idProvider,
   (inserts1, inserts2) -> {
   });
 }

 public static Track<Item> collectRoutesWith(
  final Track<Item> group,
  final MixerBase<?> channels,
  final blob.mixer14.Channel channelSettings,
  final IdProvider idProvider,
  final RouteBuilder.NodeProcessor nodeProcessor) {
  buildRoutesWith(group, channels, channelSettings, idProvider, nodeProcessor);
  return group;
 }


 public static void buildRoutes(
  final Track<Item> group,
  final MixerBase<?> channels,
  final blob.mixer14.Channel channelSettings) {
  buildRoutesWithIds(group, channels, channelSettings, new RouteBuilder.SourceIdProvider());
 }

 public static void buildRoutesWithIds(
  final Track<Item> group,
  final MixerBase<?> channels,
  final blob.mixer14.Channel channelSettings,
  final IdProvider idProvider) {

  final var children = group.children;

  int channelIndex = 0;
  for (blob.track.Track sourceChannel : channels.channelsInBlock(channelSettings)) {
   // Disabled channels do not advance channelIndex, e.g. enabled, disabled, enabled give node
   // indices 0 and 1.
   if (!sourceChannel.isEnabled()) continue;

   int nodeIndex = channelIndex++;
   // Every node built here gets side 1.
   RouteSlot routeSource = new RouteSlot(sourceChannel, nodeIndex, 1);

   int nodeId = idProvider.getId(routeSource);
   var node = new Item(nodeId);
   // Node names come from the channel's configured name text.
   node.setName(sourceChannel.config.nameValue.getText());
   node.source = sourceChannel;
   children.add(node);
  }
 }

 public static void buildRoutesWith(
  final Track<Item> group,
  final MixerBase<?> channels,
  final blob.mixer14.Channel channelSettings,
  final IdProvider idProvider,
  final RouteBuilder.NodeProcessor nodeProcessor) {
  buildRoutesFull(group, channels, channelSettings, false, false, new DefaultNodeFactory(idProvider), nodeProcessor);
 }

 /**
  * Appends to the given group and returns it, so repeated calls add more nodes.
  */
 public static Track<Item> buildRoutesFull(
  final Track<Item> group,
  final MixerBase<?> channels,
  final blob.mixer14.Channel channelSettings,
  final boolean locked,
  final boolean mono,
  final NodeFactory nodeBuilder,
  final RouteBuilder.NodeProcessor nodeProcessor) {

  final var children = group.children;

  int channelIndex = 0;
  for (blob.track.Track sourceChannel : channels.channelsInBlock(channelSettings)) {
   if (!sourceChannel.isEnabled()) continue;

   int nodeIndex = channelIndex++;
   RouteSlot routeSource = new RouteSlot(sourceChannel, nodeIndex, 0);

   Item leftNode = nodeBuilder.createNode(routeSource, sourceChannel);
   // The left or mono node takes the channel's pre style, and the right node takes its post style.
   leftNode.style = sourceChannel.pre;
   leftNode.locked = locked;

   // The processor runs before the node is added to the group.
   nodeProcessor.process(leftNode, routeSource);
   children.add(leftNode);

   // stereo channels get a second node for the right side
   if (mono || !sourceChannel.route.stereo) continue;

   // L is set only when a right node follows, so mono nodes keep their suffix unchanged.
   leftNode.suffix = "L";

   routeSource = new RouteSlot(sourceChannel, nodeIndex, 1);

   Item rightNode = nodeBuilder.createNode(routeSource, sourceChannel);
   rightNode.style = sourceChannel.post;
   rightNode.suffix = "R";
   rightNode.locked = locked;
   nodeProcessor.process(rightNode, routeSource);
   children.add(rightNode);
  }
  return group;
 }


}
