/*
 * Adds user-assignable routing on top of the playback routing. It creates 32 input and 48 output
 * integer models under the user routing paths, passes each to the router's dispatch and groups
 * them in hidden static lists. Two ParamHelper handlers copy incoming values for those paths back
 * into the models by one-based index. Static builders describe the input sources and, extended,
 * the output-side sources, with item ids running on without gaps. The factory overrides switch the
 * selectors built by RoutingBase to their user variants.
 */
package blob.routing27;

import blob.format.Formats;
import blob.handlers.ParamHelper;
import blob.mixer34.ListModel;
import blob.mixerapp.UserRoutingMixerApp;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.paths.EventRouter;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.scene3.Stored;
import blob.output2.RoutingSelector;
import blob.routing9.AuxSlots;
import blob.routing9.BasicSlots;
import blob.routing9.ExtendedSlots;
import blob.routing9.SlotItem;
import blob.routing9.UserInputSlots;
import blob.routing9.UserSlots;

import java.util.List;

/**
 additional audio routing for user
 determined inputs and outputs.
 */
public final class UserRouting extends PlaybackRouting {
  /**
   * Both arrays are filled in the constructor with one model per path in order, so index i maps to
   * path number i + 1.
   */
  @Stored(depth = 1)
  public Model<Integer>[] userInputs;
  @Stored(depth = 1)
  public Model<Integer>[] userOutputs;

  public UserRouting(
      UserRoutingMixerApp app,
      EventRouter router) {
    super(app, router);

    userInputs = new Model[32];
    ListModel group;
    Node2 node = (group = new ListModel()).getProperties();
    node.key = "userInputs";
    node.clearVisible().setStatic();
    for (int i = 0; i < userInputs.length; i++) {
      Model<Integer> model = app.adapterFactory.forInt(
          "/config/userrout/in/" +
              Formats.twoDigits(i + 1), 0);
      router.dispatch(model, 1);
      group.setParam("", model);
      userInputs[i] = model;
    }
    addChild(group, false);

    userOutputs = new Model[48];
    ListModel outs;
    Node2 outNode = (outs = new ListModel()).getProperties();
    outNode.key = "userOutputs";
    outNode.clearVisible().setStatic();
    for (int i = 0; i < userOutputs.length; i++) {
      Model<Integer> model = app.adapterFactory.forInt(
          "/config/userrout/out/" +
              Formats.twoDigits(i + 1), 0);
      router.dispatch(model, 1);
      outs.setParam("", model);
      userOutputs[i] = model;
    }
    addChild(outs, false);

    // sync data from remote
    router.addHandler(
        new ParamHelper(
            "/config/userrout/in", (index, value) -> {
          // The helper's index is one-based, so 3 updates userInputs[2]. An index of 0 or past 32
          // is dropped, and so is a value that does not parse as an integer, leaving the model
          // unchanged.
          if (--index < 0 || index >= userInputs.length)
            return;
          try {
            userInputs[index].setValue(
                Integer.parseInt(value), null);
          } catch (NumberFormatException e) {
            // ignore
          }
        }));

    router.addHandler(
        new ParamHelper(
            "/config/userrout/out",
            (index, value) -> {
              // Same rule as for inputs, bounded by the 48 outputs.
              if (--index < 0 ||
                  index >= userOutputs.length)
                return;
              try {
                userOutputs[index].setValue(
                    Integer.parseInt(value), null);
              } catch (NumberFormatException e) {
                // ignore
              }
            }));
  }

  /**
   setup input source list.
   groups:
   {none,
   local,
   aes50 a, aes50 b,
   card,
   aux in}.
   */
  public static TrackList<Item> listInputSources() {
    TrackList<Item> in_track = new TrackList<>();
    Track<Item> group;

    // none
    (group = new Track<>("None", 0))
        .children.add(new Item(0, "None"));
    in_track.add(group);
    // Item ids run across all groups: Local 1-32, AES50-A 33-80, AES50-B 81-128, card 129-160, aux
    // in 161-168, while None keeps 0.
    int item_id = 1;

    // local inputs
    group = new Track<>("Local", 1, "Lcl");
    for (int i = 0; i < 32; i++) {
      var item = new Item(
          item_id++,
          String.valueOf(1 + i));
      group.children.add(item);
    }
    in_track.add(group);

    // aes50A
    group = new Track<>("AES50-A", 2, "A");
    for (int j = 0; j < 48; j++) {
      var item = new Item(
          item_id++,
          String.valueOf(1 + j));
      group.children.add(item);
    }
    in_track.add(group);
    group = new Track<>("AES50-B", 3, "B");
    for (int j = 0; j < 48; j++) {
      var item = new Item(
          item_id++,
          String.valueOf(1 + j));
      group.children.add(item);
    }
    in_track.add(group);

    // card in
    group = new Track<>("CardIn", 4, "C");
    for (int b = 0; b < 32; b++) {
      var item = new Item(
          item_id++,
          String.valueOf(1 + b));
      group.children.add(item);
    }
    in_track.add(group);

    // aux in
    SlotItem auxInLabel = new RoutingBase.AuxInLabel(0, 8);
    group = new Track<>("AuxIn", 5);
    for (int a = 0; a < 8; a++) {
      group.children.add(
          new Item(
              item_id++,
              auxInLabel.labelFor(a)));
    }
    in_track.add(group);
    return in_track;
  }

  /**
   create the input source list
   extended by the outputs.

   appended groups:
   {out, ultranet, aux out}.
   */
  public static TrackList<Item> listAllSources() {
    // Works on a freshly built input list, so each call returns independent tracks.
    TrackList<Item> in_track = listInputSources();

    // append to previous group:
    Track<Item> before_this =
        in_track.get(in_track.size() - 1);
    Item previous =
        before_this.children.get(
            before_this.children.size() - 1);
    int group_id = before_this.id + 1;
    int item_id = previous.index + 1;

    // outputs
    var group = new Track<Item>("Out", group_id++);
    // Adding the group before filling it works because the list holds the same Track object.
    in_track.add(group);
    for (int j = 0; j < 16; j++) {
      var item = new Item(
          item_id++,
          String.valueOf(1 + j));
      group.children.add(item);
    }

    group = new Track<Item>("Ultranet", group_id++);
    in_track.add(group);
    for (int j = 0; j < 16; j++) {
      var item = new Item(
          item_id++,
          String.valueOf(1 + j));
      group.children.add(item);
    }

    // aux out
    SlotItem auxOutLabel =
        new SlotItem.AuxOutItem(0, 8);
    group = new Track<Item>("AuxOut", group_id);
    in_track.add(group);
    for (int a = 0; a < 8; a++) {
      group.children.add(
          new Item(
              item_id++,
              auxOutLabel.labelFor(a)));
    }
    return in_track;
  }

  @Override
  public final List<Item> listChannels(boolean input) {
    List<Item> slots = new ExtendedSlots(
        "", 0, null, 4).children;
    // Input lists remove from index 0, output lists from index 1 with one more pass. Each remove
    // shifts later entries down by one, so the loop removes alternate entries of the original
    // list.
    int barrier = slots.size() / 2;
    if (!input) ++barrier;
    for (int i = input ? 0 : 1; i < barrier; i++) {
      slots.remove(i);
    }
    return slots;
  }

  @Override
  protected final BasicSlots createRoute(
      int id, Model<Model<Integer>[]> addr) {
    // UserInputSlots replaces BasicSlots for the channel block routes built in buildInputLists;
    // UserSlots and ExtendedSlots likewise replace the aux-in and createChannel selectors.
    return new UserInputSlots(this,
        id, addr);
  }

  @Override
  protected final AuxSlots createNamedRoute(
      String name, int id,
      Model<Model<Integer>[]> addr) {
    return new UserSlots(this, name, id, addr);
  }

  @Override
  protected final RoutingSelector createChannel(
      String name, int id, Model<Integer> addr) {
    return new ExtendedSlots(name, id, addr, 8);
  }
}
