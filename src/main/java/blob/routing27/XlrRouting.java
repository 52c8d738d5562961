/*
 * Completes RoutingBase with the aux-input block and XLR output routing. One aux adapter becomes
 * the only return source. Four output block adapters cover outputs 1-4 to 13-16, and each is
 * registered with the router and listed in a hidden static group.
 */
package blob.routing27;

import blob.adapter2.DataAdapter;
import blob.mixer34.ListModel;
import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.paths.EventRouter;
import blob.routing17.Item;
import blob.routing9.StandardSlots;

import java.util.List;

public class XlrRouting extends RoutingBase {
  public XlrRouting(CoreMixerApp app, EventRouter router) {
    super(app, router);

    mute = app.adapterFactory
        .forInt("/config/routing/IN/AUX", 0);
    router.addHandler(mute);
    setParam("auxBlocks", mute)
        .clearVisible().setStatic();
    // returnLevels must be set here, because buildInputLists reads it when getParallelGroup runs.
    returnLevels = DataAdapter.of(new Model[]{mute});

    // xlr output routing
    channelLevels = new DataAdapter[4];
    // The second forInt argument is the block position 0 to 3, as for the input blocks.
    channelLevels[0] = app.adapterFactory
        .forInt("/config/routing/OUT/1-4", 0);
    channelLevels[1] = app.adapterFactory
        .forInt("/config/routing/OUT/5-8", 1);
    channelLevels[2] = app.adapterFactory
        .forInt("/config/routing/OUT/9-12", 2);
    channelLevels[3] = app.adapterFactory
        .forInt("/config/routing/OUT/13-16", 3);
    ListModel xlrOutBlocks;
    Node2 node = (xlrOutBlocks = new ListModel()).getProperties();
    node.key = "xlrOutBlocks";
    node.clearVisible().setStatic();
    for (var block : channelLevels) {
      router.addHandler(block);
      xlrOutBlocks.setParam("", block);
    }
    addChild(xlrOutBlocks, false);
  }

  @Override
  public List<Item> listChannels(boolean input) {
    // Same trimming as in UserRouting.listChannels, but over StandardSlots entries; input lists
    // start removing at 0, and output lists start at 1 with one more pass.
    List<Item> slots = new StandardSlots(
        "", 0, null, 4).children;
    int barrier = slots.size() / 2;
    if (!input) ++barrier;
    for (int i = input ? 0 : 1; i < barrier; i++) {
      slots.remove(i);
    }
    return slots;
  }
}
