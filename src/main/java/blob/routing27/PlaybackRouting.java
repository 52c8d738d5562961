/*
 * Extends the XLR routing with a route layer switch that chooses which block adapters feed the
 * channel and aux-in source selectors. The constructor creates adapters for the switch, the four
 * PLAY input blocks and the PLAY aux block. It registers each with the event router and exposes
 * them as hidden static parameters. A listener on the switch swaps the arrays held by sendLevels
 * and returnLevels: value 0 restores the IN blocks and the IN aux adapter, and any other value
 * selects the PLAY ones.
 */
package blob.routing27;

import blob.mixer34.ListModel;
import blob.mixerapp.UserRoutingMixerApp;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.paths.EventRouter;
import blob.scene3.Stored;

public class PlaybackRouting extends XlrRouting {
  public PlaybackRouting(UserRoutingMixerApp app, EventRouter router) {
    super(app, router);

    // add route layer switch
    routeSwitch = app.adapterFactory
        .forInt("/config/routing/routswitch", 0);
    setParam("inBlockLayer", routeSwitch)
        .clearVisible().setStatic();
    router.addHandler(routeSwitch);

    // add playback inputs
    playInputs = buildRouteAdapters(app.adapterFactory, "PLAY");
    playAux = app.adapterFactory.forInt(
        "/config/routing/PLAY/AUX", 0);
    setParam("playAuxBlocks", playAux)
        .clearVisible().setStatic();
    router.addHandler(playAux);

    ListModel group;
    Node2 node = (group = new ListModel()).getProperties();
    node.key = "playInputBlocks";
    node.clearVisible().setStatic();
    for (var block : playInputs) {
      group.setParam("", block);
      router.addHandler(block);
    }
    addChild(group, false);

    // on selection switch update adapter
    routeSwitch.addListener(new DataListener() {
      // Both branches replace the array inside the existing adapters rather than the adapters
      // themselves, so selectors built from sendLevels and returnLevels keep working after a
      // switch.
      private void applySelection(Integer active) {
        if (active == 0) {
          sendLevels.setValue(channelSends, this);
          returnLevels.setValue(new Model[]{mute}, this);
          notifyListeners();
        } else {
          sendLevels.setValue(playInputs, this);
          returnLevels.setValue(new Model[]{playAux}, this);
          notifyListeners();
        }
      }

      @Override
      public final void dataChanged(Object value, Object source) {
        applySelection((Integer) value);
      }
    });
  }

  @Stored(depth = 1)
  public final Model<Integer> routeSwitch;
  @Stored(depth = 1)
  public Model<Integer>[] playInputs;
  @Stored(depth = 1)
  public Model<Integer> playAux;
}
