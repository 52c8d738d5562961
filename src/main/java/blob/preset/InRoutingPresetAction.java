/*
 * Loads input routing presets from the "inRouting" category. On trigger it queues an
 * InRoutingUpdater for the console on the hardware sync controller and passes this action as the
 * listener.
 */
package blob.preset;

import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.routingpresets.InRoutingManager;
import blob.sync5.Preset;
import blob.sync5.PresetStore;
import blob.sync5.SyncController;

public final class InRoutingPresetAction extends PresetAction {
   public InRoutingPresetAction(ServiceContext serviceContext) {
      super("msInRoutPres", serviceContext);
   }

   @Override
   protected final String startIfEnabled() {
      return "inRouting";
   }

   @Override
   protected final void applyPreset(Preset preset) {
      PresetStore store = this.context.getHardware().snapshot();
      SyncController controller = this.context.getHardware();
      MixerBase console = this.context.getConsole();
      controller.enqueueLoad(store, new InRoutingManager.InRoutingUpdater(console, 0), preset, this);
   }
}
