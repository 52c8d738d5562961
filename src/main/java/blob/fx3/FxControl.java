/*
 * Persists a model derived from blob.panel.ButtonControl (not this package's ButtonControl)
 * through the EffectControl JSON cycle. FxModel calls its owner's onDetach after load and
 * readConfig, so every reload or config change rewrites the element's stored config. During
 * onAttach, the updating flag suppresses that rewrite.
 */
package blob.fx3;

import blob.cell.Cell;
import blob.panel.ButtonControl;
import blob.devson.JsonObject;
import blob.strip3.StripItem;
import blob.registry2.ControlProvider;
import blob.mixservice.ServiceContext;
import blob.text3.TextTriple;

public final class FxControl extends EffectControl<FxControl.FxModel> {
   public FxControl(StripItem element, ServiceContext context) {
      super(element, context, new FxControl.FxModel());
      // owner must be set before onAttach, because loading calls owner.onDetach.
      this.model.owner = this;
      this.onAttach();
   }

   @Override
   protected final Cell createModel() {
      // View cells are plain panel buttons with no owner, so loading them never rewrites the
      // stored JSON.
      return new ButtonControl(new TextTriple("", "", ""));
   }

   static final class FxModel extends ButtonControl {
      FxControl owner;

      public FxModel() {
         super(new TextTriple("", "", ""));
      }

      @Override
      public final void load(JsonObject settings, ControlProvider provider) {
         super.load(settings, provider);
         this.owner.onDetach();
      }

      @Override
      public final void readConfig(JsonObject settings) {
         super.readConfig(settings);
         this.owner.onDetach();
      }
   }
}
