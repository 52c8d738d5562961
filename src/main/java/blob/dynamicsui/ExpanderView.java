/*
 * Binds an AutoCompressor to a panel of five knobs, two LEDs and a curve display. bindItem casts
 * the effect and delegates to applyExpander, which updates the base state before attaching the
 * controls.
 */
package blob.dynamicsui;

import blob.dynamics6.AutoCompressor;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.wing.RedCPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

public final class ExpanderView extends ModuleSection<RedCPanel> {
   public ExpanderView(ScreenManager screens) {
      super(screens, new RedCPanel(screens));
   }

   private void bindEffect(BaseEffect effect, Track track) {
      // Throws ClassCastException when the node is not an AutoCompressor.
      this.applyExpander((AutoCompressor)effect, track);
   }

   private void applyExpander(AutoCompressor compressor, Track track) {
      super.updateState(compressor, track);
      // The two-state parameters, enabled and auto, go through bindValue; continuous parameters go
      // through attachSource.
      this.moduleCore.ledB.bindValue(compressor.getEnabled());
      this.moduleCore.knobC.attachSource(compressor.getGain());
      this.moduleCore.knobA.attachSource(compressor.getTone());
      this.moduleCore.knobD.attachSource(compressor.attack);
      this.moduleCore.knobE.attachSource(compressor.release);
      this.moduleCore.knobB.attachSource(compressor.getPan());
      this.moduleCore.ledA.bindValue(compressor.auto);
      // The curve reads the compressor's inputs by direct assignment, replacing its previous
      // source.
      this.moduleCore.curve.source = compressor.inputs;
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect(node, track);
   }
}
