/*
 * Loads an effects preset into one effect rack, picked by a stored rack number. applyPreset queues
 * an FxEditorFactory for that rack on the hardware sync controller, with this action as the
 * listener. createResults adds an "Effect Rack" submenu to the base preset menu, but only when the
 * console has an effects rack.
 */
package blob.preset;

import blob.channel3.EffectRack;
import blob.settings3.ItemList;
import blob.fx5.FxEditor;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.rack2.Rack;
import blob.sync5.Preset;
import blob.sync5.PresetStore;
import blob.sync5.SyncController;

public final class EffectPresetAction extends PresetAction {
   /**
    * The rack number handed to FxEditorFactory. It defaults to 0 and is saved under "rack".
    */
   private int rack = 0;

   public EffectPresetAction(ServiceContext serviceContext) {
      super("msFxPres", serviceContext);
   }

   @Override
   protected final String startIfEnabled() {
      return "fx";
   }

   @Override
   protected final void applyPreset(Preset preset) {
      PresetStore store = this.context.getHardware().snapshot();
      SyncController controller = this.context.getHardware();
      MixerBase console = this.context.getConsole();
      controller.enqueueLoad(store, new FxEditor.FxEditorFactory(console, this.rack), preset, this);
   }

   @Override
   public final ItemList<MenuNode> createResults() {
      ItemList results = super.createResults();
      MenuNode rackMenu = MenuNode.create("Effect Rack");
      Rack effects;
      // When the console has no effects rack, the menu keeps only the base entries and gets no
      // rack submenu.
      if ((effects = this.context.getConsole().effects) == null) {
         return results;
      } else {
         EffectRack.buildRackMenu(rackMenu, effects, false);
         results.add(rackMenu);
         return results;
      }
   }

   @Override
   public final void writeConfig(JsonObject config) {
      super.writeConfig(config);
      config.putInt("rack", this.rack);
   }

   @Override
   public final void readConfig(JsonObject config, boolean full) {
      super.readConfig(config, full);
      // A missing "rack" key keeps the current value. Unlike the slot contents in other actions,
      // the rack is read on both full and partial reads.
      this.rack = config.getInt("rack", this.rack);
   }
}
