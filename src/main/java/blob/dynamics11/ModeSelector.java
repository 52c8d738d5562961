/*
 * An insert slot whose routing state is held in four integer adapters, paired into route keys. The
 * primary pair (attackValue with modeValue) is always exposed. The secondary pair (releaseValue
 * with thresholdValue) is exposed only while the rack's route is enabled. Events go to every
 * descriptor and then to a separate processor endpoint.
 */
package blob.dynamics11;

import blob.pipeline.ChannelBuilder;
import blob.fs.DeviceBase;
import blob.fs.RoutingBase;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.nodes2.Node2;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.common.Pair;
import blob.adapter2.DataAdapter;

public final class ModeSelector extends InsertSlot {
   private final DataAdapter<Integer> attackValue;
   private final DataAdapter<Integer> modeValue = DataAdapter.of(17);
   private final DataAdapter<Integer> releaseValue;
   private final DataAdapter<Integer> thresholdValue;
   
   ModeSelector(ChannelBuilder<?> b) {
      super(b.output, b.channelSet);
      {
         // modeValue is already usable here because field initializers run right after super(...);
         // each other adapter is assigned just before its own block.
         Node2 s = super.setParam(ParamKeys.RoutingParams.srcGrp, modeValue);
         s.category = 17;
         s.order = 30;
         s.primary().pinned().apply();
      }
      attackValue = DataAdapter.of(0);
      {
         Node2 s = super.setParam(ParamKeys.RoutingParams.src, attackValue);
         s.category = 17;
         s.order = 30;
         s.primary().pinned().apply();
      }
      thresholdValue = DataAdapter.of(17);
      {
         Node2 s = super.setParam(ParamKeys.RoutingParams.srcGrpR, thresholdValue);
         s.category = 17;
         s.order = 30;
         s.secondary().pinned().apply();
      }
      releaseValue = DataAdapter.of(0);
      {
         Node2 s = super.setParam(ParamKeys.RoutingParams.srcR, releaseValue);
         s.category = 17;
         s.order = 30;
         s.secondary().pinned().apply();
      }
      DataAdapter<Integer> rk = DataAdapter.of(17);
      DataAdapter<Integer> rv = DataAdapter.of(0);
      // The processor endpoint gets its own adapters, starting at 17 and 0, which are not shared
      // with the route keys.
      Endpoint rek = new Endpoint(rv, rk, "");
      super.setProcessor(rek);
   }
   
   @Override
   public final void handleEvent(Object event) {
      // A new linker is created for each event. Descriptors are rebuilt on every call, so the set
      // notified follows the current route flag.
      ConsoleRouter router = super.host.createLinker();
      for (Routable t : getDescriptors())
         router.notifyEndpoints(t, event);
      router.notifyEndpoints(processor, event);
   }
   
   @Override
   public final boolean isPassThrough(Pair<Integer, Integer> route) {
      DeviceBase d = ((RoutingBase) super.host.createLinker()).config;
      // Only a route whose first element equals the config's none group id passes through.
      if (route.first.intValue() == d.getNoneGroupId())
         return true;
      return false;
   }
   
   @Override
   public final Routable[] getDescriptors() {
      if (super.rack.route.enabled)
         return new Routable[] { new RouteKey(this.attackValue, this.modeValue, ""),
               new RouteKey(this.releaseValue, this.thresholdValue, ""),
         };
      return new Routable[] { new RouteKey(this.attackValue, this.modeValue, "") };
   }
   
}
