/*
 * Builds the RoutingOptions for its owning channel. create fills in the input option groups and
 * the output endpoint groups, then adds 144 Dante input source models and registers each with the
 * controller. Input groups are fixed label trees. Each output endpoint is tied to a parameter path
 * through models registered as handlers, so every create call registers new handlers. Effect
 * output groups are built only when the context has effects.
 */
package blob.routing16;

import blob.adapter2.DataAdapter;
import blob.dm7.addr.MixAddresses;
import blob.io.IoRouting;
import blob.mixer13.ChannelBase;
import blob.routing17.ChannelBinding;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.track2.MixerChannel;

public final class RoutingOptionsFactory extends ChannelBase<RoutingOptions, MixerChannel> {
  public RoutingOptionsFactory(MixerChannel owner) {
    super(owner);
  }

  public final RoutingOptions create() {
    var matrix = context.sendMatrix;
    var o = new RoutingOptions(context);
    // RoutingOptions reads both lists directly, and its getRouteGroupAt looks up groups in
    // inputOptions, so both must be set before the object is used.
    o.inputOptions = buildInputOptions();
    o.outputOptions = buildOutputGroups();
    var e = context.getController();
    // Each Dante input gets an int model with default 0 at its source path. The models are kept in
    // channelLinks in index order and registered with the controller.
    for(var i = 0; i < 144; i++) {
      var m = context.adapterFactory.forInt(MixAddresses.danteInputSourcePath(i), 0);
      o.channelLinks.add(m);
      e.addHandler(m);
    }
    return o;
  }

  private TrackList<Item> buildInputOptions() {
    var groups = new TrackList<Item>();
    var t = new Track<Item>("None", 0, "None");
    var f = new Item(0, "None");
    // Within this method, only this None item is marked as a leaf.
    f.leaf = true;
    t.children.add(f);
    groups.add(t);
    t = new Track<>("Omni", 0x14010, "O");
    // The Omni, USB and PY counts come from mixer fields, while Dante is fixed at 144, the same
    // count create and buildOutputGroups use.
    RouteBuilder.addNodes(t, context.mixer.channelCount);
    groups.add(t);
    t = new Track<>("AES", 0x16010, "AES");
    RouteBuilder.addNodes(t, 4);
    groups.add(t);
    t = new Track<>("Dante", 0x1a000, "D");
    RouteBuilder.addNodes(t, 144);
    groups.add(t);
    t = new Track<>("USB", 0x1c000, "USB");
    RouteBuilder.addNodes(t, context.mixer.matrixCount);
    groups.add(t);
    t = new Track<>("PY", 0x2c000, "PY");
    RouteBuilder.addNodes(t, context.mixer.maxLevel);
    groups.add(t);
    // track subgroups for premium options
    t = new Track<>("Premium A", 0x66000);
    addStereoLabels(t, "a");
    groups.add(t);
    t = new Track<>("Premium B", 0x66080);
    addStereoLabels(t, "b");
    groups.add(t);
    t = new Track<>("Premium C", 0x66100);
    addStereoLabels(t, "c");
    groups.add(t);
    t = new Track<>("Premium D", 0x66180);
    addStereoLabels(t, "d");
    groups.add(t);
    t = new Track<>("FX", 0x6c000);
    addStereoLabels(t, "FX");
    groups.add(t);
    // Mix and Matrix use the channel index as the id. Main packs each pair into a block of 16, so
    // index 3 gives (1 << 4) + 1 = 17.
    RouteBuilder.IdProvider mapper = ref -> ref.index;
    t = new Track<>("Mix", 0x3e000);
    RouteBuilder.buildRoutesWithIds(t, context, context.mixer.mixType, mapper);
    groups.add(t);
    t = new Track<>("Matrix", 0x040000);
    RouteBuilder.buildRoutesWithIds(t, context, context.mixer.matrixType, mapper);
    groups.add(t);
    t = new Track<>("Main", 0x042000);
    mapper = ref -> ((ref.index / 2) << 4) + (ref.index % 2);
    RouteBuilder.buildRoutesWithIds(t, context, context.mixer.mainType, mapper);
    groups.add(t);
    t = new Track<>("Cue", 0x50000);
    // Cue A uses ids 0 and 1 and Cue B uses 16 and 17, the same A/B spacing as the other stereo
    // groups.
    t.children.add(new Item(0, "Cue A L"));
    t.children.add(new Item(1, "Cue A R"));
    t.children.add(new Item(16, "Cue B L"));
    t.children.add(new Item(17, "Cue B R"));
    groups.add(t);
    t = new Track<>("Playback", 0x78010);
    t.children.add(new Item(0, "PB L"));
    t.children.add(new Item(1, "PB R"));
    groups.add(t);
    return groups;
  }

  private TrackList<Endpoint> buildOutputGroups() {
    var matrix = context.sendMatrix;
    var groups = new TrackList<Endpoint>();
    // OMNI outputs, counted by busCount, come first, followed by AES outputs counted by
    // groupCount, all in the one track with id 7.
    var t = new Track<Endpoint>("OMNI/AES", 7);
    for(var i = 0; i < context.mixer.busCount; ++i) {
      t.children.add(buildStereoPort(MixAddresses.omniOutputSourcePath(i),
        "OMNI " + (i + 1)));
    }
    for(var i = 0; i < context.mixer.groupCount; ++i) {
      t.children.add(buildStereoPort(MixAddresses.aesOutputSourcePath(i),
        "AES " + (i + 1)));
    }
    groups.add(t);
    t = new Track<Endpoint>("Dante", 8, "D");
    for(var i = 0; i < 144; ++i) {
      t.children.add(buildStereoPort(MixAddresses.danteOutputSourcePath(i),
        String.valueOf(i + 1)));
    }
    groups.add(t);
    t = new Track<Endpoint>("USB", 9, "USB");
    for(var i = 0; i < context.mixer.matrixCount; ++i) {
      t.children.add(buildStereoPort(MixAddresses.usbOutputSourcePath(i),
        String.valueOf(i + 1)));
    }
    groups.add(t);
    t = new Track<Endpoint>("PY", 10, "PY");
    for(var i = 0; i < context.mixer.maxLevel; ++i) {
      t.children.add(buildStereoPort(MixAddresses.pyOutputSourcePath(i),
        String.valueOf(i + 1)));
    }
    groups.add(t);
    // effect rack output
    if(context.effects != null) {
      groups.add(buildGroup(0, 0, 1,
        (i, m, s) -> MixAddresses.effectRackSourcePath(m, s)));
      var list = new int[]{3, 4, 5, 6};
      for(var i = 0; i < list.length; ++i) {
        groups.add(buildGroup(list[i], i, i + 2, matrix::premiumRackSourcePath));
      }
      groups.add(buildGroup(1, 0, 6, (i, m, s) -> MixAddresses.geqPatchSourcePath(m, s)));
    }
    return groups;
  }

  /**
   * The title comes from the effects label whose index equals the bank id; the loop does not stop
   * early, so the last match is used. For each module, L and R endpoints are backed by int models
   * at the res paths for sides 0 and 1. Both models are registered with the controller, and the
   * second adapter of each endpoint is null.
   */
  private Track<Endpoint> buildGroup(int id, int gid, int tid, PathResolver res) {
    Track<Endpoint> tr = null;
    for(var h : context.effects.getLabels()) {
      if(h.index == id) {
        tr = new Track<>(h.get(), tid);
      }
    }
    tr.collapsed = true;
    var e = context.getController();
    var list = context.effects.getBankModules(id);
    for(var i = 0; i < list.size(); ++i) {
      var md = list.get(i);
      var p = context.adapterFactory.forInt(res.getPath(gid, i, 0), 0);
      e.addHandler(p);
      var p2 = context.adapterFactory.forInt(res.getPath(gid, i, 1), 0);
      e.addHandler(p2);
      var port = new Endpoint(p, null, tr.name + " " + (i + 1) + " L");
      port.kind = new Item.Level2(md, 0);
      tr.children.add(port);
      port = new Endpoint(p2, null, tr.name + " " + (i + 1) + " R");
      port.kind = new Item.Level2(md, 1);
      tr.children.add(port);
    }
    return tr;
  }

  private Endpoint buildStereoPort(String path, String label) {
    // Unlike buildGroup, this uses paramSource and registry. The model is passed, together with
    // two fresh zero adapters and channelConverter, to a ChannelBinding. The endpoint holds the
    // two adapters, not the model.
    var m = paramSource.forInt(path, 0);
    registry.addHandler(m);
    var dm = DataAdapter.of(0);
    var dm2 = DataAdapter.of(0);
    new ChannelBinding(m, dm2, dm, IoRouting.channelConverter);
    return new Endpoint(dm, dm2, label);
  }

  private static void addStereoLabels(Track<Item> t, String name) {
    // This makes 16 pairs: L at i << 4 and R one above, so i = 2 gives "a3L" at 32 and "a3R" at
    // 33.
    for(var i = 0; i < 16; ++i) {
      var index = i << 4;
      t.children.add(new Item(index, name + (i + 1) + "L"));
      t.children.add(new Item(index + 1, name + (i + 1) + "R"));
    }
  }

  /**
   * Turns a bank group, a module position and a side into a parameter path; buildGroup calls it
   * with side 0 for L and side 1 for R.
   */
  interface PathResolver {
    String getPath(int group, int channel,
                   int side);
  }
}
