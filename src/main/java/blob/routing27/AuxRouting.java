/*
 * Sets up a routing variant with no output blocks and one aux-input block adapter, which is
 * registered with the router, exposed as a hidden static parameter and used as the only return
 * source.
 */
package blob.routing27;

import blob.adapter2.DataAdapter;
import blob.mixerapp.StandardMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;

public final class AuxRouting extends RoutingBase {
  public AuxRouting(
      StandardMixerApp app,
      EventRouter router) {
    super(app, router);

    channelLevels = new Model[0];
    mute = app.adapterFactory.forInt("/config/routing/IN/AUX1-4", 0);
    router.addHandler(mute);
    setParam("auxBlocks", mute)
        .clearVisible().setStatic();
    returnLevels = DataAdapter.of(new Model[]{mute});
  }
}
