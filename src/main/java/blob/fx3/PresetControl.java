/*
 * EffectControl whose model is a SliderNode subclass. A stored ratio of -1 falls back to the
 * layout's slider ratio. The editing model and every view model get this control as owner. Any of
 * their loads or config reads call onDetach, which rewrites the stored JSON from the editing
 * model.
 */
package blob.fx3;

import blob.cell.Cell;
import blob.panel.SliderNode;
import blob.devson.JsonObject;
import blob.settings.KnobSettings;
import blob.strip3.StripItem;
import blob.strip3.StripLayout;
import blob.registry2.ControlProvider;
import blob.mixservice.ServiceContext;
import blob.text3.TextTriple;

public final class PresetControl extends EffectControl<PresetControl.PresetModel> {
   final KnobSettings settings;

   public PresetControl(StripItem element, StripLayout defaults, ServiceContext context) {
      super(element, context, new PresetControl.PresetModel());
      // Assigned before onAttach, because loading can reach resolveRatio, which reads this field.
      this.settings = defaults.getSlider();
      this.model.owner = this;
      this.model.orientation = 1;
      this.model.setLabel("");
      this.onAttach();
   }

   @Override
   protected final Cell createModel() {
      PresetControl.PresetModel presetModel;
      (presetModel = new PresetControl.PresetModel()).owner = this;
      return presetModel;
   }

   static final class PresetModel extends SliderNode {
      PresetControl owner;

      public PresetModel() {
         super(new TextTriple("", "", ""));
      }

      @Override
      public final void load(JsonObject settings, ControlProvider provider) {
         super.load(settings, provider);
         this.owner.onDetach();
      }

      @Override
      public final int resolveRatio() {
         // Example: a ratio of -1 with a layout ratioIndex of 3 yields 3; a ratio of 1 yields 1.
         return this.ratio == -1 ? this.owner.settings.ratioIndex : this.ratio;
      }

      @Override
      public final void readConfig(JsonObject settings) {
         super.readConfig(settings);
         this.owner.onDetach();
      }
   }
}
