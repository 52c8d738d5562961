/*
 * Supplies the routing choices for one mixer channel as groups (tracks) of items, plus output
 * endpoint groups. The inputOptions and outputOptions lists are not built here;
 * RoutingOptionsFactory assigns them after construction, and until then getRouteGroup and
 * getTargets return null. getRouteGroupAt builds a fresh list on each call from the device's
 * channel blocks and fixed label sets, then appends five groups taken by id from inputOptions.
 * findRouteValue searches the effect groups built by addPremiumOptions to turn a module and side
 * back into a combined route value.
 */
package blob.routing16;

import blob.mixer14.Channel;
import blob.io.IoRouting;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter.AbstractConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.track2.MixerChannel;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.List;

public final class RoutingOptions extends AbstractConsoleRouter<MixerChannel> {
  /**
   * Filled by RoutingOptionsFactory.create with 144 int models, one per Dante input in index
   * order, each also registered with the controller.
   */
  public final List<Model<Integer>> channelLinks = new ArrayList<>();
  /**
   * getRouteGroupAt reads this list directly, so it must hold groups with ids 0x14010, 0x16010,
   * 0x1a000, 0x1c000 and 0x2c000, which the factory's buildInputOptions creates.
   */
  TrackList<Item> inputOptions;
  TrackList<Endpoint> outputOptions;

  RoutingOptions(MixerChannel owner) {
    super(owner);
  }

  @Override
  public final TrackList<Item> getRouteGroup(int id) {
    return inputOptions;
  }

  @Override
  public final TrackList<Endpoint> getTargets() {
    return outputOptions;
  }

  @Override
  public final Snapshot.Tag[] getRouteTypes() {
    return new Snapshot.Tag[]{new Snapshot.Tag(0, "Input")};
  }

  @Override
  public final Snapshot.Slot[] getRouteSlots() {
    // The last numbers, 7 to 10, equal the ids of the OMNI/AES, Dante, USB and PY output tracks
    // built in RoutingOptionsFactory.
    return new Snapshot.Slot[]{
      new Snapshot.Slot("OMNI/AES Out", 0, ConnectorType.XLR_OUT, 7),
      new Snapshot.Slot("Dante Out", 1, ConnectorType.ETHERCON, 8),
      new Snapshot.Slot("USB Out", 2, ConnectorType.USB_B, 9),
      new Snapshot.Slot("PY Out", 3, ConnectorType.EXPANSION_CARD, 10)};
  }

  @Override
  public final TrackList<Item> getRouteGroupAt(int id) {
    // A new list is built on every call and the id is ignored; the order of the adds below is the
    // order in which the groups appear.
    var groups = new TrackList<Item>();
    // Insert groups come first, one per channel type; buildChannel makes one item per insert slot.
    groups.add(buildChannel(device.mixer.inputType, 0x13c000));
    groups.add(buildChannel(device.mixer.mixType, 0x13e000));
    groups.add(buildChannel(device.mixer.mainType, 0x142000));
    groups.add(buildChannel(device.mixer.matrixType, 0x140000));
    var t = new Track<Item>("None", 0);
    t.children.add(new Item(0, "None"));
    groups.add(t);
    // Mix and Matrix items are numbered 0, 1, 2… in block order.
    t = new Track<>("Mix", 0x3e000, "MX");
    var n = 0;
    for(var tk : device.channelsInBlock(device.mixer.mixType)) {
      t.children.add(Item.create(n++, tk));
    }
    groups.add(t);
    t = new Track<>("Matrix", 0x040000, "MT");
    n = 0;
    for(var tk : device.channelsInBlock(device.mixer.matrixType)) {
      t.children.add(Item.create(n++, tk));
    }
    groups.add(t);
    t = new Track<>("Main", 0x42000, "ST");
    // Main ids go through toSlotIndex(index + side), so index 2 with side 1 gives 3, which becomes
    // (1 << 4) + 1 = 17.
    RouteBuilder.collectRoutes(t, device, device.mixer.mainType, ref -> toSlotIndex(ref.index + ref.side));
    groups.add(t);
    var labels = new String[]{"L", "R", "C"};
    Track<Item> mon = new Track<>("Mon", 0x52000, "Mon");
    // With L, R, C this gives A items at 0 to 2 and B items at 16 to 18.
    addAbLabels(labels, mon);
    groups.add(mon);
    mon = new Track<>("Mon-Pre", 0x52100, "MonP");
    addAbLabels(labels, mon);
    groups.add(mon);
    labels = new String[]{"L", "R"};
    mon = new Track<>("Cue", 0x50000, "Cue");
    addAbLabels(labels, mon);
    groups.add(mon);
    labels = new String[]{"L", "R", "C", "LFE", "Ls", "Rs", "A1", "A2", "A3", "A4", "A5", "A6"};
    mon = new Track<>("Surr. Mon", 0x060000, "SM");
    for(n = 0; n < labels.length; ++n) {
      mon.children.add(new Item(n, labels[n]));
    }
    groups.add(mon);
    var monPre = new Track<Item>("Surr. Mon Pre", 0x60100, "SMP");
    // The same Item objects are added rather than copies, so both surround monitor tracks share
    // their children.
    monPre.children.addAll(mon.children);
    groups.add(monPre);
    labels = new String[]{"L", "R", "C", "LFE", "Ls", "Lr"};
    mon = new Track<>("Surr. Cue", 0x5e000, "SCue");
    for(n = 0; n < labels.length; ++n) {
      mon.children.add(new Item(n, labels[n]));
    }
    groups.add(mon);
    t = new Track<>("Talkback", 0x56000);
    t.children.add(new Item(0, "TB"));
    groups.add(t);
    // direct outs of the input channels
    t = new Track<>("Direct out", 0x3c080);
    n = 0;
    for(var tk : device.channelsInBlock(device.mixer.inputType)) {
      t.children.add(Item.create(n++, tk));
    }
    groups.add(t);
    // These are the Omni, AES, Dante, USB and PY Track objects already held in inputOptions, so
    // that field must be set before this method is called.
    groups.add(inputOptions.findById(0x14010));
    groups.add(inputOptions.findById(0x16010));
    groups.add(inputOptions.findById(0x1a000));
    groups.add(inputOptions.findById(0x1c000));
    groups.add(inputOptions.findById(0x2c000));
    return groups;
  }

  @Override
  public final blob.track.Track getInputPort(ModuleBank r) {
    // Returns null for any bank; neither port method supplies a track.
    return null;
  }

  @Override
  public final blob.track.Track getOutputPort(ModuleBank r) {
    return null;
  }

  /**
   * The route adds the insert number shifted left by 4 to tid and combines that with the channel
   * position. For group 6 the position goes through toSlotIndex, so channel 3, insert B, gives tid
   * + 16 and position 17.
   */
  private Track<Item> buildChannel(Channel c, int tid) {
    var t = new Track<Item>(c.name, tid);
    var n = 0;
    var list = device.channelsInBlock(c);
    for(var ci = 0; ci < list.size(); ++ci) {
      n = ci;
      if(c.group == 6) {
        n = toSlotIndex(ci);
      }
      var ins = list.get(ci).getInserts();
      for(int i = 0; i < ins.length; i++) {
        var route = IoRouting.channelConverter.combine(tid + (i << 4), n);
        var item = new Item(route, "Ins " + ((char) ('A' + i)));
        item.source = list.get(ci);
        item.portIndex = new Pair<>(ins[i], 0);
        t.children.add(item);
      }
    }
    return t;
  }

  /**
   * The premium groups are rebuilt on every call, and the first item whose kind id equals path and
   * whose level equals index wins. The result is 0 when nothing matches, which includes the case
   * where the device has no effects.
   */
  public final int findRouteValue(int path, int index) {
    var groups = new TrackList<Item>();
    addPremiumOptions(groups);
    for(var group : groups) {
      for(var i : group.children) {
        if(i.kind != null && i.kind.id == path && i.kind.level == index) {
          return IoRouting.channelConverter.combine(group.id, i.index);
        }
      }
    }
    return 0;
  }

  /**
   * Nothing is added when effects is null. Banks 3 to 6 become Premium A to D and bank 0 becomes
   * FX. Bank 1 is split into two tracks of 16 modules each, so it needs at least 32 modules.
   */
  public final void addPremiumOptions(TrackList<Item> groups) {
    if(device.effects != null) {
      Track<Item> t;
      t = new Track<>("Premium A", 0x66000);
      addPairsAll(t, device.effects.getBankModules(3), "Prem A ");
      groups.add(t);
      t = new Track<>("Premium B", 0x66080);
      addPairsAll(t, device.effects.getBankModules(4), "Prem B ");
      groups.add(t);
      t = new Track<>("Premium C", 0x66100);
      addPairsAll(t, device.effects.getBankModules(5), "Prem C ");
      groups.add(t);
      t = new Track<>("Premium D", 0x66180);
      addPairsAll(t, device.effects.getBankModules(6), "Prem D ");
      groups.add(t);
      t = new Track<>("FX", 0x6c000);
      addPairsAll(t, device.effects.getBankModules(0), "FX ");
      groups.add(t);
      var list = device.effects.getBankModules(1);
      t = new Track<>("EQ 1-16", 0x68000);
      addStereoPairs(t, list, "EQ ", 0, 16);
      groups.add(t);
      t = new Track<>("EQ 17-32", 0x68001);
      addStereoPairs(t, list, "EQ ", 16, 16);
      groups.add(t);
    }
  }

  private static void addPairsAll(Track<Item> t, List<Module<?>> list, String name) {
    addStereoPairs(t, list, name, 0, list.size());
  }

  private static void addStereoPairs(Track<Item> t, List<Module<?>> list, String name, int first,
      int count) {
    // Each module gets an L item at i << 4 and an R item one above, numbered from first + 1. With
    // first 16 and i 0, this gives "EQ 17L" at 0 and "EQ 17R" at 1. Level2 stores the module and
    // side 0 or 1 for findRouteValue.
    for(var i = 0; i < count; ++i) {
      var m = list.get(i + first);
      var index = i << 4;
      var route = IoRouting.channelConverter.combine(t.id, index);
      var item = new Item(route, name + (i + first + 1) + "L");
      item.kind = new Item.Level2(m, 0);
      t.children.add(item);
      route = IoRouting.channelConverter.combine(t.id, index + 1);
      item = new Item(route, name + (i + first + 1) + "R");
      item.kind = new Item.Level2(m, 1);
      t.children.add(item);
    }
  }

  private static void addAbLabels(String[] labels, Track<Item> t) {
    // Bank A starts at index 0 and bank B at 16, so with L, R, C the items are A:L=0, A:C=2 and
    // B:L=16.
    for(var k = 0; k < 2; ++k) {
      var ap = k == 0 ? "A" : "B";
      for(var i = 0; i < labels.length; ++i) {
        t.children.add(new Item(i + (k << 4), ap + ":" + labels[i]));
      }
    }
  }

  // even/odd index stays in the low bits, each pair moves to its own block of 16
  private static int toSlotIndex(int ci) {
    // For example, 5 gives (2 << 4) + 1 = 33.
    return ((ci / 2) << 4) + (ci % 2);
  }
}
