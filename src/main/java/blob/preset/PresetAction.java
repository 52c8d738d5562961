/*
 * Base class for controls that load a named preset from the hardware preset store. Each subclass
 * supplies a category key through startIfEnabled and the loading step through applyPreset. This
 * class stores the chosen preset name and builds a menu listing the presets in that category. On
 * trigger it looks the name up and hands any match to applyPreset. The control reports no value
 * and is never on, and all of its preset listener callbacks do nothing.
 */
package blob.preset;

import blob.settings3.ItemList;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.log.LogDispatcher;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.sync5.Preset;
import blob.sync5.PresetListener;
import blob.sync5.StatusMessage;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public abstract class PresetAction extends Control implements PresetListener {
   /**
    * The display name of the selected preset. It stays empty until configured and is saved under
    * "fn".
    */
   private String presetName = "";

   public PresetAction(String name, ServiceContext serviceContext) {
      super(name, serviceContext);
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public ItemList<MenuNode> createResults() {
      ItemList results = super.createResults();
      MenuNode node = MenuNode.create("Preset");
      MenuNode presetNode = node;
      // The menu key "fn" is the same key that writeConfig and readConfig use for the preset name.
      node.key = "fn";
      results.add(presetNode);

      List presets;
      try {
         presets = this.context.getHardware().snapshot().listPresets(this.startIfEnabled());
      } catch (java.io.UncheckedIOException e) {
         return results;
      }

      Iterator iterator = presets.iterator();

      while(iterator.hasNext()) {
         Preset preset = (Preset)iterator.next();
         String displayName = preset.getDisplayName();
         MenuNode item = MenuNode.create(preset.getDisplayName());
         // The item value is the display name, which is the same string that findPreset later
         // receives in applyTrigger.
         item.value = displayName;
         item.counter = 1;
         presetNode.add(item);
      }

      return results;
   }

   @Override
   public final String getShortLabel() {
      return "Load";
   }

   @Override
   public final String getDefaultLabel() {
      return "Load " + this.presetName;
   }

   @Override
   public final String getValueText() {
      return this.presetName;
   }

   @Override
   public void writeConfig(JsonObject config) {
      config.putString("fn", this.presetName);
   }

   @Override
   public void readConfig(JsonObject config, boolean full) {
      // The name is read on every call, full or not, and a missing key resets it to empty.
      this.presetName = config.getString("fn", "");
   }

   protected abstract String startIfEnabled();

   protected abstract void applyPreset(Preset preset);

   @Override
   public final float getNormalizedValue() {
      return 0.0F;
   }

   @Override
   public final boolean isOn() {
      return false;
   }

   @Override
   public final boolean applyTrigger(boolean state, Object source) {
      try {
         Preset preset;
         // The method returns false whether or not a preset is found, so an unknown or empty name
         // simply does nothing.
         if ((preset = this.context.getHardware().snapshot().findPreset(this.presetName, this.startIfEnabled())) == null) {
            return false;
         } else {
            this.applyPreset(preset);
            return false;
         }
      } catch (java.io.UncheckedIOException e) {
         LogDispatcher.error("PresetAction", e.getMessage());
         return false;
      }
   }

   @Override
   public final void toggle(Object source) {
   }

   @Override
   public final void step(int amount) {
   }

   @Override
   public final void applyNormalized(float value, Object source) {
   }

   @Override
   public final void onRefresh() {
   }

   @Override
   public final void onPresetLoaded(StatusMessage message) {
   }

   @Override
   public final void onPresetRemoved(StatusMessage message) {
   }

   @Override
   public final void onPercent(int percent) {
   }
}
