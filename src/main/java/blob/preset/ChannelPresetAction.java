/*
 * Loads a channel preset onto one track, chosen through a single configurable slot. The
 * constructor creates exactly one ActionSlot, and every method that reads the slot uses index 0.
 * writeConfig and readConfig persist that slot under "slot", while resetUuid, onUpdate and onStop
 * pass the call on to each slot's layer list. When triggered, applyPreset activates the first
 * control in the slot. Only once that activation completes does it read the resolved track and
 * queue a load of the preset onto that one track through the hardware sync controller.
 */
package blob.preset;

import blob.channel14.ChannelRegistry;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.sync5.Preset;
import blob.sync5.PresetStore;
import blob.sync5.SyncController;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ChannelPresetAction extends PresetAction {
   protected final List<ActionSlot> channels = new ArrayList<>();

   public ChannelPresetAction(ServiceContext serviceContext) {
      super("msChPres", serviceContext);
      // This is the only slot, and writeConfig, readConfig and applyPreset all read it with
      // get(0), so the list must never be empty.
      this.channels.add(new ActionSlot("main", "Channel", 1, new int[]{0}, new int[]{1}, false));
   }

   @Override
   public final List<ActionSlot> getSubNodes() {
      return this.channels;
   }

   @Override
   public final void resetUuid() {
      super.resetUuid();
      Iterator iterator = this.channels.iterator();

      while(iterator.hasNext()) {
         ActionSlot slot = (ActionSlot)iterator.next();
         slot.layers.toBundle();
      }

   }

   @Override
   public final void onUpdate() {
      Iterator iterator = this.channels.iterator();

      while(iterator.hasNext()) {
         ActionSlot slot = (ActionSlot)iterator.next();
         slot.layers.onUpdate();
      }

   }

   @Override
   public final void writeConfig(JsonObject config) {
      super.writeConfig(config);
      config.putObject("slot", this.channels.get(0).toConfig());
   }

   @Override
   public final void readConfig(JsonObject config, boolean full) {
      super.readConfig(config, full);
      // Only a full read replaces the slot contents. If the "slot" key is absent, the method
      // returns before clear runs, so the existing layers stay as they were.
      if (full) {
         JsonObject slotConfig;
         if ((slotConfig = config.getObject("slot")) == null) {
            return;
         }

         ActionSlot slot;
         (slot = this.channels.get(0)).layers.clear();
         slot.loadInto(slotConfig, this.context.resolveSelf());
      }

   }

   @Override
   public final void onStop() {
      Iterator iterator = this.channels.iterator();

      while(iterator.hasNext()) {
         ActionSlot slot = (ActionSlot)iterator.next();
         slot.layers.resetAll();
      }

      super.onStop();
   }

   @Override
   public final String startIfEnabled() {
      // "ch" is the category key that PresetAction passes to the preset store's listPresets and
      // findPreset.
      return "ch";
   }

   @Override
   protected final void applyPreset(Preset preset) {
      LayerList<Control> controls;
      if ((controls = this.channels.get(0).layers).isEmpty()) {
         return;
      } else {
         // The store is fetched once here and captured by the completion callback below, so the
         // load uses this reference.
         PresetStore store = this.context.getHardware().snapshot();
         Control control;
         // The preset goes to the track of the first control in the slot
         (control = controls.get(0)).activate().onComplete((result) -> {
            Track track;
            // If the activated control resolves to no track, the load is skipped and the control
            // is deactivated.
            if ((track = control.getFormatter()) == null) {
               // Both paths deactivate the control, so each activate is matched by exactly one
               // deactivate.
               control.deactivate();
               return;
            } else {
               this.loadChannel(preset, track, store);
               control.deactivate();
            }
         });
      }
   }

   private void loadChannel(Preset preset, Track track, PresetStore store) {
      SyncController controller = this.context.getHardware();
      MixerBase console = this.context.getConsole();
      // The loader gets a one-element list, so only the resolved track is targeted. This action is
      // the listener, and its PresetListener callbacks do nothing.
      controller.enqueueLoad(store, new ChannelRegistry.ProgressiveLoader(console, Collections.singletonList(track), -1), preset, this);
   }
}
