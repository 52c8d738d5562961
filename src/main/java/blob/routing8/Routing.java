/*
 * Collects the mixer's output routing groups (main, aux, ultranet, USB interface, USB recorder) as
 * RoutingSource arrays and turns them into the item and name lists the Router interface asks for.
 * A Routing is created only through its Builder; each route method fills one array, registers a
 * RoutingSource per output and attaches the group as a named child node. Groups that are never
 * built stay empty arrays, so their name lists are empty, and an empty usbRecOutputs lets
 * buildChannels append the USB inputs.
 */
package blob.routing8;

import blob.mixer37.MixerBase;
import blob.format.Formats;
import blob.mixer34.DataModelNode;
import blob.output2.OutputRouter;
import blob.output2.Router;
import blob.paths.Dispatcher;
import blob.paths.EventRouter;
import blob.xair.mixers.MixerCore;
import blob.routing17.Item;
import blob.scene3.Stored;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds references to all output groups and generates unified lists of items.
 */
public final class Routing extends DataModelNode implements Router {
  public @Stored RoutingSource[] auxOutputs = new RoutingSource[0];
  public @Stored RoutingSource[] ultranetOutputs = new RoutingSource[0];
  public @Stored RoutingSource[] mainOutputs = new RoutingSource[0];
  public @Stored RoutingSource[] usbOutputs = new RoutingSource[0];
  public @Stored RoutingSource[] usbRecOutputs = new RoutingSource[0];

  private Routing() {
  }

  /**
   * Creates unified list with "Main LR", "Monitor LR" and the USB pairs.
   */
  @Override
  public final Item[] getInputs(final MixerBase<?> mixer) {
    // Ids run in sequence: 0 is Main LR, 1 is Monitor LR, then one entry per USB pair. 18 USB
    // outputs give ids 2 to 10, and an odd count leaves out the last output.
    int id = 0;
    final List<Item> list = new ArrayList<>();
    list.add(new Item(id++, "Main LR"));
    list.add(new Item(id++, "Monitor LR"));

    for (int i = 1; i <= usbOutputs.length / 2; i++) {
      list.add(new Item(id++, "USB " + Formats.pageRange(i, 0, 2)));
    }

    return list.toArray(new Item[0]);
  }

  @Override
  public final Item[] getInsertPoints(final MixerBase<?> mixer) {
    return buildChannels(mixer, true);
  }

  /**
   * Builds a unified list of channels, optionally followed by the USB inputs.
   */
  public final Item[] buildChannels(final MixerBase<?> mixer, final boolean includeInputs) {
    int id = 0;

    final List<Item> list = new ArrayList<>();
    {
      // Leaves out the last four channels, so a mixer with four or fewer channels yields no
      // channel items.
      for (int i = 0; i < mixer.channels.length - 4; i++) {
        final Track ch;
        // A stereo channel takes two consecutive ids labelled L and R with the same source, and a
        // mono channel takes one id with an empty label. For example mono, stereo, mono gives ids
        // 0, 1 L, 2 R and 3.
        if ((ch = mixer.channels[i]).route.stereo) {
          final Item itemL;
          (itemL = new Item(id++, "L")).source = ch;
          list.add(itemL);

          final Item itemR;
          (itemR = new Item(id++, "R")).source = ch;
          list.add(itemR);
        } else {
          final Item item;
          item = new Item(id++, "");
          item.source = ch;
          list.add(item);
        }
      }
    }
    {
      // USB entries follow the channel ids only when requested and when there are no USB recorder
      // outputs; 18 USB outputs add USB 1 to USB 18.
      if (includeInputs && usbRecOutputs.length == 0) {
        for (int i = 1; i <= usbOutputs.length; i++) {
          list.add(new Item(id++, "USB ".concat(String.valueOf(i))));
        }
      }

    }

    return list.toArray(new Item[0]);
  }

  @Override
  public final String[] getInsertNames() {
    // Index order matches the tap values 0 to 10 that RoutingSource.itemParsed assigns, from AIN
    // (Analog) to POST (Post Fader).
    return new String[]{"Analog", "Analog +M", "Input", "Input +M", "Pre EQ", "Pre EQ +M", "Post EQ", "Post EQ +M", "Pre Fader", "Pre Fader +M", "Post Fader",};
  }


  @Override
  public final String[] getOutputNames() {
    return new String[]{"Out LR", "Monitor"};
  }

  @Override
  public final String[] getAuxNames() {
    // Labels count from 1, so aux output 0 is "Aux Out 1".
    final String[] result = new String[auxOutputs.length];

    for (int i = 0; i < result.length; i++) {
      result[i] = "Aux Out ".concat(String.valueOf(i + 1));
    }

    return result;
  }

  @Override
  public final String[] getUltranetNames() {
    return OutputRouter.getP16Names();
  }

  public final String[] getUsbSendNames() {
    final String[] result = new String[usbOutputs.length];

    for (int i = 0; i < result.length; i++) {
      result[i] = "USB Send ".concat(String.valueOf(i + 1));
    }

    return result;
  }

  /**
   * Builds a {@link Routing} from its output groups.
   */
  public static final class Builder {
    private final MixerBase<?> device;
    private final Dispatcher hub;
    /**
     * Read this after the route calls; because Routing's constructor is private, Builder is the
     * only way to create one.
     */
    public final Routing routing = new Routing();

    public Builder(final MixerCore mixer, final EventRouter router) {
      device = mixer;
      hub = router;
    }

    /**
     * Main outputs bind only a source and no position, so their RoutingSource has no tap binding.
     */
    public final Builder routeMain() {
      routing.mainOutputs = new RoutingSource[2];

      for (int i = 0; i < 2; i++) {
        routing.mainOutputs[i] = new RoutingSource.RoutingChannel("/routing/main/", i, device, hub).configureSource().item;
      }
      routing.addChild(DataModelNode.fromIterable(Arrays.asList(routing.mainOutputs), "main"), false);
      return this;
    }

    public final Builder routeAux(final int count) {
      routing.auxOutputs = new RoutingSource[count];

      for (int i = 0; i < count; i++) {
        routing.auxOutputs[i] = new RoutingSource.RoutingChannel("/routing/aux/", i, device, hub).configureSource().configurePosition().item;
      }
      routing.addChild(DataModelNode.fromIterable(Arrays.asList(routing.auxOutputs), "aux"), false);
      return this;
    }

    /**
     * Ultranet always has 16 outputs under /routing/p16/, each numbered by RoutingChannel.
     */
    public final Builder routeUltranet() {
      routing.ultranetOutputs = new RoutingSource[16];

      for (int i = 0; i < 16; i++) {
        routing.ultranetOutputs[i] = new RoutingSource.RoutingChannel("/routing/p16/", i, device, hub).configureSource().configurePosition().item;
      }
      routing.addChild(DataModelNode.fromIterable(Arrays.asList(routing.ultranetOutputs), "ultranet"), false);
      return this;
    }

    /**
     * The USB interface always has 18 outputs.
     */
    public final Builder routeUsbIf() {
      routing.usbOutputs = new RoutingSource[18];

      for (int i = 0; i < 18; i++) {
        routing.usbOutputs[i] = new RoutingSource.RoutingChannel("/routing/usb/", i, device, hub).configureSource().configurePosition().item;
      }
      routing.addChild(DataModelNode.fromIterable(Arrays.asList(routing.usbOutputs), "usbIf"), false);
      return this;
    }

    public final Builder routeUsbRec() {
      routing.usbRecOutputs = new RoutingSource[2];

      for (int i = 0; i < 2; i++) {
        routing.usbRecOutputs[i] = new RoutingSource.RoutingChannel("/routing/usb/", i, device, hub).configureSource().configurePosition().item;
      }
      routing.addChild(DataModelNode.fromIterable(Arrays.asList(routing.usbRecOutputs), "usbRec"), false);
      return this;
    }

  }

}
