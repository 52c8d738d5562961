/*
 * Exposes the RTA source selection and position flag as models registered with the router, and
 * hands them to DelayControl as its delay setting and its track switch.
 */
package blob.rta2;

import blob.latency.DelayControl;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.xair.mixers.MixerCore;
import blob.routing17.Item;
import blob.routing17.Track;

public final class RtaStats extends DelayControl {

  public RtaStats(final MixerCore mixer, final EventRouter eventRouter) {
    super(mixer, 100);
    final Model<Integer> source = mixer.adapterFactory.forIntFormatter("/-stat/rta/source", 0, Item.toSource(buildSourceList(mixer)));
    eventRouter.addHandler(source);
    setDelaySetting(source);
    final Model<Boolean> pos = mixer.adapterFactory.forBoolean("/-stat/rta/pos", false);
    eventRouter.addHandler(pos);
    setTrackEnabled(pos);
  }

  private static Track buildSourceList(final MixerCore mixer) {
    // Channels take ids 0 to n-1 in mixer order and Monitor takes id n, for example 18 with 18
    // channels.
    final Track root = new Track("", 0);
    int id = 0;
    for (final blob.track.Track ch : mixer.channels) {
      root.children.add(Item.create(id++, ch));
    }
    root.children.add(new Item(id, "Monitor"));
    return root;
  }

}
