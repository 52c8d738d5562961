/*
 * Input routing module registered as the "InRoute" singleton. It builds the source lists a channel
 * can pick from and the output-port lists, and keeps channel routing in step with DSP memory
 * through four SizedBuffers at fixed addresses. The constructor builds inputList and parameterList
 * before wiring the buffers, because the SignalRouters look up their endpoint tracks in
 * parameterList. The ParamDispatcher on the first buffer calls back into parse, which decodes one
 * (channel, track) pair per route channel into the device, and into process, which encodes a
 * parameter back and writes a second entry for channels whose route is enabled.
 */
package blob.routing.input;

import blob.mixer14.Channel;
import blob.mixer18.NullDspState;
import blob.fs.Codec;
import blob.fs.ParamDispatcher;
import blob.fs.RoutingBase;
import blob.fs.SignalRouter;
import blob.fs.SizedBuffer;
import blob.format.Formats;
import blob.showfile.ByteStream;
import blob.layout3.ChannelLayout;
import blob.locator.Singleton;
import blob.mixer17.MixerModule;
import blob.paths.EventRouter;
import blob.rack2.ModuleBank;
import blob.routing17.ConnectorType;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.common.Pair;

@Singleton("InRoute")
public final class InputRouting extends RoutingBase
    implements ParamDispatcher.Parser, ParamDispatcher.RoutingHook
{
  /**
   * Endpoint ids; they equal the ids of the Local, dSnake and I/O Out tracks built in
   * buildOutputPorts.
   */
  public static final int ENDPOINT_LOCAL = 0;
  public static final int ENDPOINT_DSNAKE = 1;
  public static final int ENDPOINT_IO = 2;

  public static final int GROUP_LOCAL = 0;
  public static final int GROUP_DSNAKE = 1;
  public static final int GROUP_IO_PORT = 2;
  public static final int GROUP_FX_RACK = 3;
  public static final int GROUP_4 = 4;

  public static final int GROUP_MIX_DSNAKE = 8;
  public static final int GROUP_MIX_LOCAL = 9;
  public static final int GROUP_MIX_IO = 10;
  public static final int GROUP_MIX_IO_EXTRA = 11;
  public static final int GROUP_MAIN = 12;
  public static final int GROUP_MIX_WEDGE = 13;
  public static final int GROUP_MIX_IEM = 14;
  /**
   * GROUP_SIG_GEN and GROUP_PAFL share the value 15, so process handles a SigGen source and a PAFL
   * source alike.
   */
  public static final int GROUP_SIG_GEN = 15;
  public static final int GROUP_PAFL = 15;
  public static final int GROUP_NONE = 16;
  public static final int GROUP_17 = 17;
  public static final int GROUP_18 = 18;
  public static final int GROUP_19 = 19;
  public static final int GROUP_20 = 20;
  public static final int GROUP_21 = 21;
  public static final int GROUP_22 = 22;
  public static final int GROUP_23 = 23;
  public static final int GROUP_FX_RACKS = 24;
  public static final int GROUP_25 = 25;
  public static final int GROUP_WEDGE = 26;
  public static final int GROUP_IEM = 29;

  public static final int INDEX_9 = 9;

  /**
   * Entry-count factor per buffer: buffer1 holds 8 * 6 = 48 codec entries, buffer3 8 * 3 = 24, and
   * buffer2 and buffer4 8 * 8 = 64 each; the byte size is that count times layout.getSize().
   */
  private static final int BUFFER_SLOTS = 2 * 4;

  /**
   * Dispatcher over buffer1 that calls parse and process on this object.
   */
  final ParamDispatcher router;

  /**
   * One codec instance shared by all four buffers and handed out by createParams.
   */
  final Codec layout = new Codec.ByteByteCodec();

  /**
   * Number of route channels, the fxRack length plus the fxReturnType length; parse reads this
   * many entries, and the bound route channel takes it as its length.
   */
  private final int inputCount;

  private final TrackList <Item> inputList;
  private final TrackList <Endpoint> parameterList;

  private static final String ROUTING_NAME2 = "InputRouting";

  public InputRouting(final NullDspState dsp, final EventRouter event, final MixerModule rack)
  {
    super(rack, new FixedRouteLimits( (ChannelLayout) rack.model));
    inputCount =
        ( (ChannelLayout) rack.model).fxRack.length +
        ( (ChannelLayout) rack.model).fxReturnType.length;
    // parameterList must exist before the SignalRouters below call findById on it.
    inputList = getParallelGroup ();
    parameterList = buildOutputPorts ();

    final SizedBuffer buffer1  =
        new SizedBuffer(event, dsp.addressOf (0x1021), BUFFER_SLOTS * 6 * layout.getSize());
    event.addHandler(buffer1);
    router = new ParamDispatcher(buffer1, 0, this, this, false, layout);
    // A nameless channel of length inputCount stands for all route channels when the dispatcher is
    // bound to the rack.
    final Channel routeChannel = new Channel("", "", 0);
    routeChannel.length = inputCount;
    router.bind(rack, routeChannel, this);

    final SizedBuffer buffer2  =
        new SizedBuffer(event, dsp.addressOf (0x1024), BUFFER_SLOTS * 8 * layout.getSize ());
    event.addHandler(buffer2);
    // Track 1 of parameterList (dSnake) is served from buffer2; track 0 (Local) uses buffer3 and
    // track 2 (I/O Out) uses buffer4.
    new SignalRouter(buffer2, parameterList.findById (1), this, layout);

    final SizedBuffer buffer3  =
        new SizedBuffer(event, dsp.addressOf (0x1022), BUFFER_SLOTS * 3 * layout.getSize ());
    event.addHandler(buffer3);
    new SignalRouter(buffer3, parameterList.findById(0), this, layout);

    final SizedBuffer buffer4  =
        new SizedBuffer(event, dsp.addressOf (0x1025), BUFFER_SLOTS * 8 * layout.getSize ());
    event.addHandler(buffer4);
    new SignalRouter(buffer4, parameterList.findById(2), this, layout);
  }

  //----------------------------------------------------------------------------- InputRouting

  @Override
  public final void parse(final ParamDispatcher router,
                         final byte[] buffer,
                         final Codec layout)
  {
    // Reads inputCount entries in order, and the i-th applies its channel and track to
    // device.channels[i]. For a channel whose route is enabled, process writes two entries, so the
    // second is skipped by one codec size and only the first sets the values. The buffer must hold
    // enough entries and device.channels must have at least inputCount elements, or the read or
    // the array index fails.
    final ByteStream stream = new ByteStream(buffer);

    for (int i = 0; i < inputCount; ++i)
    {
      final Pair header = layout.read(stream);
      final int channel = (Integer) header.first;
      final int track = (Integer) header.second;

      final blob.track.Track inputChannel = device.channels[i];
      router.applyValues(inputChannel, channel, track);

      if (inputChannel.route.enabled)
      {
        // Skip the second entry of the pair
        stream.skipRead(layout.getSize());
      }
    }
  }

  //----------------------------------------------------------------------------- parse

  @Override
  public final void process(
      final ByteStream stream, final Routable parameter, final blob.track.Track channel, final Codec layout)
  {
    // An enabled route writes two entries. With a SigGen/PAFL (15) or None (16) group, both carry
    // the parameter's own value; otherwise the channel is rounded down to even and written as a
    // pair, e.g. track 1, channel 5 gives (1, 4) and (1, 5). A route that is not enabled writes
    // one entry, which matches what parse reads back.
    int channelIndex = parameter.getPrimaryIndex().getValue();
    final int trackIndex = parameter.getSecondaryIndex().getValue();
    if (channel.route.enabled)
    {
      if (trackIndex == GROUP_SIG_GEN || trackIndex == GROUP_NONE)
      {
        // SigGen or None
        layout.writeValue(stream, parameter);
        layout.writeValue(stream, parameter);
      }
      else
      {
        // Align to channel pair offset
        if (channelIndex % 2 != 0)
        {
          channelIndex--;
        }
        layout.write(stream, trackIndex, channelIndex);
        layout.write(stream, trackIndex, channelIndex + 1);
      }
    }
    else
    {
      layout.writeValue(stream, parameter);
    }
  }

  //----------------------------------------------------------------------------- process

  @Override
  public final TrackList <Item> getRouteGroup (final int slot)
  {
    // The slot is ignored; every slot gets the same list, built once in the constructor.
    return inputList;
  }

  //----------------------------------------------------------------------------- getInputs

  @Override
  public final TrackList <Endpoint> getTargets ()
  {
    // Always the one list built by buildOutputPorts in the constructor.
    return parameterList;
  }

  //----------------------------------------------------------------------------- getEndpoints

  @Override
  public final Snapshot.Tag [] getRouteTypes ()
  {
    return new Snapshot.Tag []
    {
        new Snapshot.Tag (0, "Input")
    };
  }

  //----------------------------------------------------------------------------- getTags

  @Override
  public final Snapshot.Slot [] getRouteSlots ()
  {
    // The last argument of each slot equals the id of its track in buildOutputPorts: dSnake 1,
    // Local 0, I/O Out 2.
    return new Snapshot.Slot []
    {
        new Snapshot.Slot ("dSnake Out", 0, ConnectorType.ETHERCON, 1),
        new Snapshot.Slot ("Local Out", 1, ConnectorType.XLR_OUT, 0),
        new Snapshot.Slot ("I/O Out", 2, ConnectorType.EXPANSION_CARD, 2)
    };
  }

  //----------------------------------------------------------------------------- getSlots

  @Override
  public final TrackList <Item> getRouteGroupAt (final int slot)
  {
    // Builds a fresh list on each call and ignores slot. The None and FX Racks tracks are taken
    // from inputList, while the other layout tracks are rebuilt from the model as it stands now.
    final ChannelLayout config = (ChannelLayout) device.model;

    final TrackList <Item> result = new TrackList <> ();
    final RouteItemBuilder builder = new RouteItemBuilder (device);

    result.add(inputList.findById (16));
    result.add(builder.getItems (8, config.dsnake));
    result.add(builder.getItems (9, config.local));
    result.add(builder.getItems (10, config.io));
    result.add(builder.getItems (11, config.ioExtra));

    final Track <Item> main = new Track <> ("Main", 12, "Main ");

    // Adds one L and one R item when the layout has a main bus, whatever its width.
    if (config.stMain.length > 0)
    {
      main.children.add (new Item (0, "L"));
      main.children.add (new Item (1, "R"));
    }

    // C/M is added as a leaf only when the layout has a main type, and here it stays visible,
    // whereas getParallelGroup always adds it hidden.
    if (config.mainType.length > 0)
    {
      Item item;
      main.children.add (item = new Item (2, "C/M"));
      item.leaf = true;
    }

    result.add(main);
    result.add(builder.getItems (13, config.wedge));
    result.add(builder.getItems (14, config.iem));
    result.add(builder.getItems (3, config.fxRack));
    // inputList holds track 24 only when the device had effects at construction.
    result.add(inputList.findById (24));

    // Wedge
    final Track <Item> wedge = new Track <> ("Wedge", 26, "Wdg");
    wedge.children.add (new Item (0, "1"));
    result.add(wedge);

    // IEM
    final Track <Item> iem = new Track <> ("IEM", 29, "IEM");
    iem.children.add (new Item (0, "L"));
    iem.children.add (new Item (1, "R"));
    result.add(iem);

    // USB
    final Track <Item> usb = new Track <> ("USB", 0, "USB");
    usb.children.add (new Item (46, "L"));
    usb.children.add (new Item (47, "R"));
    result.add(usb);

    // PAFL
    final Track <Item> pafl = new Track <> ("PAFL", 15, "PAFL");
    pafl.children.add (new Item (0, "PAFL"));
    result.add(pafl);

    return result;
  }

  //----------------------------------------------------------------------------- buildOutputs

  @Override
  public final Codec createParams ()
  {
    // Returns the shared codec itself, so callers use the same instance as the buffers.
    return layout;
  }


  @Override
  public final blob.track.Track getInputPort (final ModuleBank rack)
  {
    return null;
  }


  @Override
  public final blob.track.Track getOutputPort (final ModuleBank rack)
  {
    return null;
  }





  /**
   * Built once, from the constructor, and returned for every slot by getRouteGroup. None (16)
   * comes first, and its only item starts as a selected leaf. Ids restart per track, and the
   * dSnake inputs use ids 0-23.
   */
  private TrackList <Item> getParallelGroup ()
  {
    final ChannelLayout config = (ChannelLayout) device.model;
    final TrackList <Item> list = new TrackList <> ();

    final Track <Item> map = new Track <> ("None", 16);
    map.children.add (new Item (0, "None"));
    ( map.children.get (0)).leaf = true;
    ( map.children.get (0)).selected = true;
    list.add(map);

    final Track <Item> row = new Track <> ("dSnake", 1, "dSnake");
    int index = 0;
    for (int i = 0; i < 24; i ++)
    {
      row.children.add (new Item (index ++, Formats.twoDigits (i + 1)));
    }
    list.add(row);

    // Expander ids continue from 24: items 24-31 are labelled 01-08, then index jumps by 8 so
    // items 40-47 are labelled 09-16, then it steps back 16 so items 32-39 are labelled Local
    // 01-08.
    final Track <Item> exp = new Track <> ("dSnake expander", 1, "dSnakeExp");
    for (int i = 0; i < 8; i++)
    {
      exp.children.add (new Item (index ++, Formats.twoDigits (i + 1)));
    }
    index += 8;
    for (int i = 8; i < 16; i++)
    {
      exp.children.add (new Item (index ++, Formats.twoDigits (i + 1)));
    }
    index -= 16;
    for (int i = 0; i < 8; i++)
    {
      exp.children.add (new Item (index ++, "Local " + Formats.twoDigits (i + 1)));
    }
    list.add(exp);

    final Track <Item> local = new Track <> ("Local", 0, "Lcl");
    for (int i = 0; i < 8; i++)
    {
      // Local items reuse ids 0-7 but are labelled 41-48.
      local.children.add (new Item (0x0 + i, Formats.twoDigits (i + 41)));
    }
    list.add(local);

    final Track <Item> io = new Track <> ("I/O Port", 2, "I/O");
    for (int i = 0; i < 64; i++)
    {
      io.children.add (new Item (i, Formats.twoDigits (i + 1)));
    }
    list.add(io);

    final RouteItemBuilder builder = new RouteItemBuilder (device);
    final Track <Item> dsnake = builder.getItems (8, config.dsnake);
    // The dSnake, I/O and wedge tracks are built but hidden, as is the C/M item of Main.
    dsnake.hidden = true;
    list.add(dsnake);

    list.add(builder.getItems (9, config.local));

    final Track <Item> ioExt = builder.getItems (10, config.io);
    ioExt.hidden = true;
    list.add(ioExt);

    list.add(builder.getItems (11, config.ioExtra));

    // MAIN
    final Track <Item> mainGroup = new Track <> ("Main", 12, "Main ");
    mainGroup.children.add (new Item (0, "L"));
    mainGroup.children.add (new Item (1, "R"));
    final Item caMo = new Item (2, "C/M");
    caMo.hidden = true;
    mainGroup.children.add (caMo);
    list.add(mainGroup);

    // MISC
    final Track <Item> wedge = builder.getItems (13, config.wedge);
    wedge.hidden = true;
    list.add(wedge);

    list.add(builder.getItems (14, config.iem));

    // FX racks appear only when the device has effects. Ids run on across modules at 8 per module,
    // so module 2's OP0 gets id 8, while the OP labels count from 0.
    if (device.effects != null)
    {
      final Track <Item> fxp = new Track <> ("FX Racks", 24);
      int count = 0;

      for (int num = 0; num < device.effects.modules.size(); num++)
      {
        final String prefix = "FX " + (num + 1);

        for (int s = 0; s < 8; s++)
        {
          fxp.children.add (new Item (count++, prefix + " OP" + s));
        }
      }
      list.add(fxp);
    }

    final Track <Item> sigGen = new Track <> ("SigGen", 15);
    final Item gen = new Item(9, "SigGen");
    gen.leaf = true;
    sigGen.children.add (gen);
    list.add(sigGen);


    // USB
    final Track <Item> disc = new Track <> ("USB",0);
    disc.children.add (new Item (46, "USB 1"));
    disc.children.add (new Item (47, "USB 2"));
    list.add(disc);

    return list;
  }

  //----------------------------------------------------------------------------- getParallelGroup


  private static TrackList <Endpoint> buildOutputPorts()
  {
    // Static, built once, and every track starts collapsed. Local has ids 0-9 labelled 21-30, then
    // USB L and R at ids 22 and 23, so ids 10-21 are skipped.
    final TrackList <Endpoint> parameterList = new TrackList <> ();

    final Track <Endpoint> local = new Track <> ("Local", 0, "Lcl");
    local.collapsed = true;

    int index = 0;
    for (int i = 0; i < 10; i++)
    {
      local.children.add (
          Endpoint.create (index++, Formats.twoDigits (i + 21), 16, 0));
    }
    local.children.add (
        Endpoint.create (22, "USB L", 16, 0));
    local.children.add (
        Endpoint.create (23, "USB R", 16, 0));

    parameterList.add(local);

    final Track <Endpoint> snakeTrack = new Track <> ("dSnake", 1, "dSnake");
    snakeTrack.collapsed = true;

    index = 0;
    for (int i = 0; i < 12; i++)
    {
      snakeTrack.children.add (
          Endpoint.create (index++, Formats.twoDigits (i + 1), 16, 0));
    }
    for (int i = 0; i < 8; i++)
    {
      snakeTrack.children.add (
          Endpoint.create (index++, "Exp " + Formats.twoDigits (i + 1), 16, 0));
    }
    // dSnake uses 0-11 for its own outputs and 12-19 for the Exp outputs, then jumps to 60-63 for
    // Local Exp 01-04.
    index = 60;
    for (int i = 0; i < 4; i++)
    {
      snakeTrack.children.add (
          Endpoint.create (index++, "Local Exp " + Formats.twoDigits (i + 1), 16, 0));
    }
    parameterList.add(snakeTrack);

    // I/O
    final Track <Endpoint> ioOut = new Track <> ("I/O Out", 2, "I/O");
    ioOut.collapsed = true;

    index = 0;
    for (int i = 0; i < 64; i++)
    {
      ioOut.children.add (
          Endpoint.create (index++, Formats.twoDigits (i + 1), 16, 0));
    }
    parameterList.add(ioOut);

    return parameterList;
  }

  //----------------------------------------------------------------------------- buildOutputPorts
}
