/*
 * Builds the routing model shared by the mixer variants. It holds hidden static list parameters of
 * block adapters for the local IN, AES50 A/B and card routing paths, plus the source and target
 * lists shown by route selectors. The constructor registers every adapter with the dispatcher and
 * wraps the IN blocks in sendLevels. Subclasses set returnLevels, which buildInputLists reads, so
 * getParallelGroup must run after construction has finished. Source and target lists live in two
 * fields that only grow. Send and return lists are rebuilt by a fresh resolver on each call and
 * feed the selection, connection and insert routing methods.
 */
package blob.routing27;

import blob.adapter2.AdapterFactory;
import blob.adapter2.DataAdapter;
import blob.mixer14.Channel;
import blob.channel8.InputStrip;
import blob.mixer13.InsertSlot;
import blob.mixer34.ListModel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.paths.Dispatcher;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.output2.RoutingSelector;
import blob.routing9.AuxSlots;
import blob.routing9.BasicSlots;
import blob.routing9.SlotItem;
import blob.routing9.SlotSelector;
import blob.routing9.StandardSlots;
import blob.strips.ChannelStrip;

import java.util.List;

/**
 routing source and target lists
 for the mixer inputs and the fx racks.
 */
public abstract class RoutingBase extends Aes50ChannelGroup {
  /**
   create the routing models for the input,
   aes50 and card blocks.
   */
  public RoutingBase(MixerBase<?> app, Dispatcher dispatcher) {
    super(app);

    // setup input list
    channelSends = buildRouteAdapters(app.adapterFactory, "IN");
    ListModel group;
    // The same pattern is used for every block group: a ListModel keyed through its properties
    // node, marked hidden and static, filled with unnamed entries in array order, then added as a
    // child.
    Node2 node = (group = new ListModel()).getProperties();
    node.key = "inBlocks";
    node.clearVisible().setStatic();
    for (var block : channelSends) {
      group.setParam("", block);
      dispatcher.addHandler(block);
    }
    addChild(group, false);

    // setup aes adaptors
    channelMutes = new DataAdapter[12];
    channelMutes[0] = app.adapterFactory
        .forInt("/config/routing/AES50A/1-8", 20);
    channelMutes[1] = app.adapterFactory
        .forInt("/config/routing/AES50A/9-16", 21);
    channelMutes[2] = app.adapterFactory
        .forInt("/config/routing/AES50A/17-24", 22);
    channelMutes[3] = app.adapterFactory
        .forInt("/config/routing/AES50A/25-32", 23);
    channelMutes[4] = app.adapterFactory
        .forInt("/config/routing/AES50A/33-40", 24);
    channelMutes[5] = app.adapterFactory
        .forInt("/config/routing/AES50A/41-48", 25);
    channelMutes[6] = app.adapterFactory
        .forInt("/config/routing/AES50B/1-8", 20);
    channelMutes[7] = app.adapterFactory
        .forInt("/config/routing/AES50B/9-16", 21);
    channelMutes[8] = app.adapterFactory
        .forInt("/config/routing/AES50B/17-24", 22);
    channelMutes[9] = app.adapterFactory
        .forInt("/config/routing/AES50B/25-32", 23);
    channelMutes[10] = app.adapterFactory
        .forInt("/config/routing/AES50B/33-40", 24);
    channelMutes[11] = app.adapterFactory
        .forInt("/config/routing/AES50B/41-48", 25);
    ListModel aesBlocks;
    Node2 aesNode = (aesBlocks = new ListModel()).getProperties();
    aesNode.key = "aesBlocks";
    aesNode.clearVisible().setStatic();
    for (var block : channelMutes) {
      aesBlocks.setParam("", block);
      dispatcher.addHandler(block);
    }
    addChild(aesBlocks, false);

    // card adaptors
    channelPans = new DataAdapter[4];
    channelPans[0] = app.adapterFactory
        .forInt("/config/routing/CARD/1-8", 0);
    channelPans[1] = app.adapterFactory
        .forInt("/config/routing/CARD/9-16", 1);
    channelPans[2] = app.adapterFactory
        .forInt("/config/routing/CARD/17-24", 2);
    channelPans[3] = app.adapterFactory
        .forInt("/config/routing/CARD/25-32", 3);
    ListModel cardBlocks;
    Node2 cardNode = (cardBlocks = new ListModel()).getProperties();
    cardNode.key = "cardBlocks";
    cardNode.clearVisible().setStatic();
    for (var block : channelPans) {
      cardBlocks.setParam("", block);
      dispatcher.addHandler(block);
    }
    addChild(cardBlocks, false);

    // adapter over the active input blocks
    sendLevels = DataAdapter.of(channelSends);
  }

  /**
   setup the source lists and
   the fx rack inputs as routing targets.
   */
  public final void getParallelGroup() {
    // Source lists are built first. Calling this again appends a second copy of every group, since
    // neither list is cleared.
    buildInputLists();

    Track<Endpoint> group = new Track<>("FX", 1);
    group.collapsed = true;
    // Each effects bank is cast to InputStrip and contributes its left then right endpoint, so
    // rack r sits at children 2r and 2r+1, which getTargetGroup relies on.
    for (var bank : device.effects.banks) {
      var strip = (InputStrip) bank;
      group.children.add(strip.leftEndpoint);
      group.children.add(strip.rightEndpoint);
    }
    selectByName(group, "fxIn");
    destLists.add(group);
  }

  /**
   setup lists
   for the route selectors at the module inputs.

   format is: { none, channel inputs, aux in, fx, bus }

   */
  private void buildInputLists() {
    Track<Item> group;

    // none
    (group = new Track<>("None", -1))
        .children.add(new Item(0, "None"));
    sourceLists.add(group);
    int item_id;
    // group_id counts routes as they are added; the None group uses -1 and takes no id from it.
    int group_id = 0;

    // channel inputs
    for (int r = 0; r < channelSends.length; r++) {
      sourceLists.add(
          createRoute(group_id++, sendLevels));
    }
    sourceLists.add(createNamedRoute("Aux In", group_id++, returnLevels));
    // item_id reserves eight ids per group: with group_id now 5, item_id is 1 + 40 = 41, so FX
    // items 1L to 4R get 41 to 48 and bus items continue from 49.
    item_id = 1 + (group_id << 3);

    // module fx
    group = new Track<>("FX", group_id++, "FX");
    for (int p = 0; p < 4; p++) {
      group.children.add(new Item(item_id++,
          (p + 1) + "L"));
      group.children.add(new Item(item_id++,
          (p + 1) + "R"));
    }
    sourceLists.add(group);

    // bus
    group = new Track<>("Bus", group_id);
    for (int b = 0; b < device.model.mixType.length; b++) {
      Channel bus = device.model.mixType;
      // Each bus item comes from the channel strip at the mix type's start offset plus b.
      var strip = device.channels[bus.start + b];
      var n = Item.create(item_id++, strip);
      group.children.add(n);
    }
    sourceLists.add(group);
  }

  /**
   * Both lists start empty and are only appended to by getParallelGroup; the getters return these
   * same instances, so callers see later additions.
   */
  private final TrackList<Item> sourceLists = new TrackList<>();
  private final TrackList<Endpoint> destLists = new TrackList<>();

  /**
   return the source lists for any port.
   */
  @Override
  public final TrackList<Item> getRouteGroup(int id) {
    // The id is ignored; every port gets the same source lists.
    return sourceLists;
  }

  /**
   return the target lists.
   */
  @Override
  public final TrackList<Endpoint> getTargets() {
    return destLists;
  }

  /**
   return the send and return source lists for id 1,
   null for any other id.
   */
  @Override
  public final TrackList<Item> getRouteGroupAt(
      int id) {
    // A new TrackList is built on each call: the four send tracks with ids 1 to 4, followed by the
    // two return tracks with ids 5 and 6.
    if (id != 1) return null;
    TrackList<Item> group = new TrackList<>();
    group.addAll(buildSendLists());
    group.addAll(buildReturnLists());
    return group;
  }

  /**
   return the first channel input selector.
   */
  public final SlotSelector getFirstInputSelector() {
    // Index 0 is the None group, so index 1 is the route for IN block 1-8.
    return (SlotSelector) sourceLists.get(1);
  }

  /**
   return the aux in selector.
   */
  public final SlotSelector getSecondaryInput() {
    // Index 5 follows None and the four channel routes, which makes it the aux-in route added by
    // buildInputLists.
    return (SlotSelector) sourceLists.get(5);
  }

  /**
   return information about how to identify
   an input strip.
   */
  @Override
  public final Snapshot.Tag[] getRouteTypes() {
    return new Snapshot.Tag[]{new Snapshot.Tag(0, "Input")};
  }

  // utility

  protected BasicSlots createRoute(
      int id, Model<Model<Integer>[]> addr) {
    // Subclasses override these factories to change the selector type; buildInputLists calls
    // createRoute for the channel blocks and createNamedRoute for aux in.
    return new BasicSlots(this,
        id, addr);
  }

  protected AuxSlots createNamedRoute(
      String name, int id, Model<Model<Integer>[]> addr) {
    return new AuxSlots(this,
        name, id, addr);
  }

  @Override
  protected RoutingSelector createChannel(
      String name, int id, Model<Integer> addr) {
    return new StandardSlots(
        name, id, addr, 8);
  }

  /**
   no channel list by default.
   */
  @Override
  public List<Item> listChannels(boolean input) {
    // XlrRouting and UserRouting override this with trimmed slot lists.
    return null;
  }

  /**
   build the target lists offered to a channel strip:
   { none, fx racks, aux }.
   */
  @Override
  public final TrackList<Item> getRouteGroupForPort(blob.track.Track strip) {
    // The strip is read only for route.fixedWidth; the lists are built fresh on each call with
    // None preselected.
    TrackList<Item> input_lists = new TrackList<>();
    Track<Item> none_list = new Track<>("None", 0);
    Item none = new Item(0, "None");
    none.selected = true;
    none_list.children.add(none);
    input_lists.add(none_list);

    Track<Item> fx_list = new Track<>("FX", 1);
    int fx_item_id = 1;
    List<Module<?>> fx_units = device.effects.modules;
    // Racks are numbered from 1 for display, while the module list is indexed from 0.
    for (int f = 1; f <= fx_units.size(); f++) {
      String fx_name = "Rack " + f;
      var slot = fx_units.get(f - 1);

      // Fixed-width routes get one item per rack, and the extra increment keeps ids aligned with
      // the stereo case: rack f uses id 2f-1 either way, so rack 2 gets 3 both as "Rack 2" and as
      // "Rack 2 L".
      if (strip.route.fixedWidth) {
        // a single entry, the id of the second channel is skipped
        Item item = new Item(fx_item_id++, fx_name);
        // Integer.MIN_VALUE is passed where the stereo items pass channel 0 or 1.
        item.kind = new Item.Level2(slot, Integer.MIN_VALUE);
        fx_list.children.add(item);
        fx_item_id++;
      } else {
        Item left = new Item(fx_item_id++, fx_name + " L");
        left.kind = new Item.Level2(slot, 0);
        fx_list.children.add(left);
        Item right = new Item(fx_item_id++, fx_name + " R");
        right.kind = new Item.Level2(slot, 1);
        fx_list.children.add(right);
      }
    }
    input_lists.add(fx_list);

    Track<Item> aux_list = new Track<>("Aux", 2);
    // Aux ids continue from the FX counter; with four racks they start at 9, so item ids stay
    // unique across the FX and Aux groups.
    for (int b = 1; b <= device.model.auxType.length; b++) {
      String aux_name = "Aux " + b;
      aux_list.children.add(new Item(fx_item_id++, aux_name));
    }
    input_lists.add(aux_list);
    return input_lists;
  }

  /**
   return the two fx inputs of the given rack
   as one group.
   */
  @Override
  public final Track<Endpoint> getTargetGroup(
      int route, int section) {
    // getParallelGroup must have run first, since group id 1 is the FX target track it adds.
    Track<Endpoint> group = destLists.findById(1);
    // section is not used; the copy keeps the FX track's name and id but holds only the pair for
    // route, so route 2 gives children 4 and 5.
    Track<Endpoint> out = new Track<>(group.name,
        group.id);
    out.children.add(group.children.get(route << 1));
    out.children.add(group.children.get((route << 1) + 1));
    return out;
  }

  /**
   build the routing table offered
   to the given module.
   */
  @Override
  public final RoutingTable createRouteMap(ModuleBank receiver) {
    TrackList<Item> input_lists = new TrackList<>();
    Track<Item> none_list = new Track<>("None", 0);
    Item none = new Item(0, "None");
    none.selected = true;
    none_list.children.add(none);
    input_lists.add(none_list);
    // Receivers with fewer than four slots are also offered the bus-to-return lists; others get
    // only None and Insert. Both lists are rebuilt on every call.
    if (receiver.getSlotCount() < 4) {
      return new RoutingTable(
          new RoutingEntry[]{
              new RoutingEntry("None", input_lists, 2),
              new RoutingEntry("Bus->Return",
                  buildReturnLists(), 2),
              new RoutingEntry("Insert",
                  buildSendLists(), 1)
          }
      );
    } else {
      return new RoutingTable(
          new RoutingEntry[]{
              new RoutingEntry("None", input_lists, 0),
              new RoutingEntry("Insert",
                  buildSendLists(), 1)
          }
      );
    }
  }

  /**
   return port connected to mixer input.
   */
  @Override
  public final blob.track.Track getInputPort(ModuleBank receiver) {
    int index = receiver.getBankIndex();
    // The FX returns come in pairs (FX 1L, FX 1R, FX 2L, ...): rack r returns on the pair at 2r.
    return device.channels[device.model.fxReturnType.start + 2 * index];
  }

  /**
   update the source selector of the given port
   and route it to the chosen source.
   */
  @Override
  public final void onSelectionChanged(
      ModuleBank receiver, int port, int section, int slot) {
    InputStrip input = (InputStrip) receiver;
    Model<Integer> dummy;
    // Port 1 drives the right source selector, and every other port drives the left.
    if (port == 1) {
      dummy = input.sourceRight;
    } else {
      dummy = input.sourceLeft;
    }
    // Sections 5 and 6 match the ids of the two return tracks from buildReturnLists; the selector
    // gets slot plus one, which keeps it apart from the 0 written by the other branches.
    if (section == 5 || section == 6) {
      dummy.setValue(1 + slot, this);
      notifyMatching(receiver, port,
          buildSendLists(), this);
    } else if (section == 0) {
      notifyMatching(receiver, port,
          buildSendLists(), this);
      if (dummy != null) {
        dummy.setValue(0, this);
      }
    } else {
      // Any other section, such as the send tracks 1 to 4, is routed through routeConnection
      // before the selector is reset to 0.
      routeConnection(receiver, port,
          slot, section, buildSendLists());
      if (dummy != null) {
        dummy.setValue(0, this);
      }
    }
  }

  /**
   choose route with given input.
   */
  public final void connectRoute(
      int section,
      int slot,
      ModuleBank receiver,
      Endpoint output) {
    // Section 0 delegates to connectIfRouted with the send lists; any other section is looked up
    // in the return lists.
    if (section == 0) {
      connectIfRouted(receiver, slot,
          output, buildSendLists());
      return;
    } else {
      var tracks = buildReturnLists().iterator();
      while (tracks.hasNext()) {
        var track = tracks.next();
        var items = track.children.iterator();
        while (items.hasNext()) {
          var item = items.next();
          // Matches an item whose index equals section minus 1, so section 3 matches index 2. The
          // first match in either return track writes the track id and item index to the output;
          // if nothing matches, the output is left unchanged.
          if (item.index == (section - 1)) {
            output.getSecondaryIndex().setValue(track.id, null);
            output.getPrimaryIndex().setValue(item.index, null);
            return;
          }
        }
      }
    }
  }

  /**
   set current input selection.
   */
  public final void applyRoutes(InsertSlot target) {
    // Routes the insert target against freshly built send lists.
    routeAll(target, device,
        buildSendLists(), this);
  }

  /** setup the return source lists.

   format is
   { bus, return }

   */
  private TrackList<Item> buildReturnLists() {
    // Each call uses a new resolver with its own sequential id provider, so the lists are new
    // objects on every call.
    RouteBuilder.RouteResolver resolver = new RouteBuilder.RouteResolver(
        device, new RouteBuilder.SequentialIdProvider());
    resolver.mono = true;
    TrackList<Item> input_lists = new TrackList<>();
    // Track ids 5 and 6 follow the send tracks 1 to 4, which lets onSelectionChanged and
    // connectRoute tell sends from returns by section.
    input_lists.add(
        resolver.resolve(5, device.model.mixType));
    input_lists.add(
        resolver.resolve(6, device.model.mainType));
    return input_lists;
  }

  /**
   setup the send source lists.

   format is
   { input, bus, return, fx }

   */
  private TrackList<Item> buildSendLists() {
    RouteBuilder.RouteResolver resolver = new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider());
    // Unlike the return lists, send items also pass through a PairInitializer; both builders set
    // mono.
    resolver.processor = new RouteBuilder.PairInitializer(0);
    resolver.mono = true;
    TrackList<Item> input_lists = new TrackList<>();
    input_lists.add(
        resolver.resolve(1, device.model.inputType)
    );
    input_lists.add(
        resolver.resolve(2, device.model.mixType)
    );
    input_lists.add(
        resolver.resolve(3, device.model.mainType)
    );
    input_lists.add(
        resolver.resolve(4, device.model.matrixType)
    );
    return input_lists;
  }

  /**
   create the four route models below the given routing path.

   Output list is: { 1-8, 9-16, 17-24, 25-32 }.
   */
  static Model<Integer>[] buildRouteAdapters(
      AdapterFactory clock, String name) {
    // The second forInt argument is the block position 0 to 3; for name IN, block 9-16 is
    // "/config/routing/IN/9-16" with 1.
    Model<Integer>[] models = new Model[4];
    models[0] = clock
        .forInt("/config/routing/" + name + "/1-8", 0);
    models[1] = clock
        .forInt("/config/routing/" + name + "/9-16", 1);
    models[2] = clock
        .forInt("/config/routing/" + name + "/17-24", 2);
    models[3] = clock
        .forInt("/config/routing/" + name + "/25-32", 3);
    return models;
  }

  /**
   labels for the aux inputs,
   inputs 7 and 8 are the talkback.
   */
  public static final class AuxInLabel extends SlotItem {
    /**
     * offset becomes i times span, so AuxInLabel(0, 8) covers relative indices 0 to 7.
     */
    public AuxInLabel(int i, int span) {
      super("",
          null, i * span, span);
      // The label is built after super so that offset and span are already set.
      label = buildLabel();
    }

    private String buildLabel() {
      String exp = "";
      // Ranges past index 6 are capped and tagged: AuxInLabel(0, 8) gives end 8, which is capped
      // to 6 with "/TB", producing "AuxIn 1-6/TB".
      int index_end = offset + span;
      if (index_end > 6) {
        exp = "/TB";
        index_end = 6;
      }
      return "AuxIn " + (offset + 1) +
          "-" + index_end + exp;
    }

    /**
     return user visible label.
     */
    @Override
    public final String labelFor(int index) {
      // The index is relative to offset, so with offset 0, index 6 gives "TB in", 7 gives "TB
      // ext", and the rest defer to SlotItem with an "AuxIn " prefix.
      int select_index = offset + index;
      if (select_index == 6) {
        return "TB in";
      }
      if (select_index == 7) {
        return "TB ext";
      }
      return "AuxIn " + super.labelFor(index);
    }
  }
}
