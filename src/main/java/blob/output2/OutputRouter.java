/*
 * Describes the console's output side. The constructor builds five fixed lists of routing ports:
 * 16 main, 6 aux, 2 AES, 16 P16 and 2 USB record. Each list is made hidden and static and attached
 * as a child. getInputs builds the list of selectable sources, with ids taken from one shared
 * counter, and getInsertPoints reuses it with its first entry renamed. The name methods return
 * fixed tables that match the port counts.
 */
package blob.output2;

import blob.mixer37.MixerBase;
import blob.mixer34.ListModel;
import blob.mixerapp.BaseMixerApp;
import blob.nodes2.Node2;
import blob.paths.EventRouter;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OutputRouter extends RouterBase {
  public OutputRouter(BaseMixerApp engine, EventRouter router, int priority) {
    // Each main output is a MainOutput, so it carries a delay node in addition to src and pos.
    MainOutput[] outputs = new MainOutput[16];
    for (int i = 0; i < outputs.length; i++) {
      outputs[i] = new MainOutput("/outputs/main/", i, engine, router, priority);
    }
    ListModel mainOut = fromIterable(Arrays.asList(outputs), "mainOut");
    mainOut.getProperties().clearVisible().setStatic();
    addChild(mainOut, false);


    RoutingPort[] aux = new RoutingPort[6];
    for (int i = 0; i < aux.length; i++) {
      aux[i] = new RoutingPort("/outputs/aux/", i, engine, router, priority);
    }
    ListModel auxOut = fromIterable(Arrays.asList(aux), "auxOut");
    auxOut.getProperties().clearVisible().setStatic();
    addChild(auxOut, false);

    RoutingPort[] aes = new RoutingPort[2];
    for (int i = 0; i < aes.length; i++) {
      aes[i] = new RoutingPort("/outputs/aes/", i, engine, router, priority);
    }
    // This uses the one-argument fromIterable, so the key is assigned straight onto the properties
    // node instead of being passed in.
    ListModel aesOut = fromIterable(Arrays.asList(aes));
    Node2 aesNode = aesOut.getProperties();
    aesNode.key = "aesOut";
    aesNode.clearVisible().setStatic();
    addChild(aesOut, false);

    // The ports live under /outputs/p16/ while the list key is ultranetOut, and getUltranetNames
    // returns the P16 names for them.
    RoutingPort[] u16 = new RoutingPort[16];
    for (int i = 0; i < u16.length; i++) {
      u16[i] = new RoutingPort("/outputs/p16/", i, engine, router, priority);
    }
    ListModel ultranetOut = fromIterable(Arrays.asList(u16), "ultranetOut");
    ultranetOut.getProperties().clearVisible().setStatic();
    addChild(ultranetOut, false);

    RoutingPort[] usb = new RoutingPort[2];
    for (int i = 0; i < usb.length; i++) {
      usb[i] = new RoutingPort("/outputs/rec/", i, engine, router, priority);
    }
    ListModel usbOut = fromIterable(Arrays.asList(usb), "usbOut");
    usbOut.getProperties().clearVisible().setStatic();
    addChild(usbOut, false);
  }

  @Override
  public final Item[] getInputs(final MixerBase<?> mixer) {
    // The counter is an AtomicInteger because the lambdas below can only capture effectively final
    // locals but still need to advance a shared count.
    final AtomicInteger count = new AtomicInteger(0);

    // Main L and Main R share channel 70; Main M/C uses channel 71.
    blob.track.Track main = mixer.channels[70];

    List<Item> items = new ArrayList<>();
    // Entry 0 is the "no source" choice, and getInsertPoints relabels it.
    items.add(new Item(count.getAndIncrement(), "OFF"));

    Item mainLeft = new Item(count.getAndIncrement(), "Main L");
    mainLeft.source = main;
    items.add(mainLeft);
    Item mainRight = new Item(count.getAndIncrement(), "Main R");
    mainRight.source = main;
    items.add(mainRight);
    Item mainMono = new Item(count.getAndIncrement(), "Main M/C");
    mainMono.source = mixer.channels[71];
    items.add(mainMono);

    // A throwaway Track gathers routes for mix, matrix, input and aux types in that order. Ids
    // carry on from 4, so changing the order shifts every later id.
    Track input = new Track("", 0);
    RouteBuilder.collectRoutes(input, mixer, mixer.model.mixType, i -> count.getAndIncrement());

    RouteBuilder.collectRoutes(input, mixer, mixer.model.matrixType, i -> count.getAndIncrement());
    RouteBuilder.collectRoutes(input, mixer, mixer.model.inputType, i -> count.getAndIncrement());
    RouteBuilder.collectRoutes(input, mixer, mixer.model.auxType, i -> count.getAndIncrement());
    items.addAll(input.children);

    // Adds eight entries, L then R for effects 1 to 4, with no source set.
    for (int i = 1; i <= 4; i++) {
      items.add(new Item(count.getAndIncrement(), "DirOut Fx " + i + "L"));
      items.add(new Item(count.getAndIncrement(), "DirOut Fx " + i + "R"));
    }

    // The last three entries get the highest ids and have no source track.
    items.add(new Item(count.getAndIncrement(), "Monitor L"));
    items.add(new Item(count.getAndIncrement(), "Monitor R"));
    items.add(new Item(count.getAndIncrement(), "Talkback"));


    return items.toArray(new Item[items.size()]);
  }

  @Override
  public final Item[] getInsertPoints(MixerBase<?> mixer) {
    // getInputs builds a new array on each call, so renaming entry 0 here does not change what
    // later getInputs calls return.
    Item[] items = getInputs(mixer);
    items[0].setName("Insert");
    return items;
  }

  @Override
  public String[] getInsertNames() {
    return new String[] {
        "Pre EQ", "Post EQ", "Pre Fader", "Post Fader",
    };
  }

  @Override
  public final String[] getOutputNames() {
    // There are sixteen names, one per MainOutput in mainOut.
    return new String[] {
        "Output 1", "Output 2", "Output 3", "Output 4",
        "Output 5", "Output 6", "Output 7", "Output 8",
        "Output 9", "Output 10", "Output 11", "Output 12",
        "Output 13", "Output 14", "Output 15", "Output 16",
    };
  }

  @Override
  public final String[] getAuxNames() {
    // There are eight names: six cover the aux ports and the last two cover the two AES ports.
    return new String[] {
        "Aux Out 1", "Aux Out 2", "Aux Out 3", "Aux Out 4",
        "Aux Out 5", "Aux Out 6", "AES L", "AES R",
    };
  }

  @Override
  public final String[] getUltranetNames() {
    return getP16Names();
  }

  /**
   * This is static, so P16 names can be read without building a router.
   */
  public static String[] getP16Names() {
    return new String[] {
        "P16 Out 1", "P16 Out 2", "P16 Out 3", "P16 Out 4",
        "P16 Out 5", "P16 Out 6", "P16 Out 7", "P16 Out 8",
        "P16 Out 9", "P16 Out 10", "P16 Out 11", "P16 Out 12",
        "P16 Out 13", "P16 Out 14", "P16 Out 15", "P16 Out 16",
    };
  }
}
