package blob.dynamicsui;

import blob.dynamics6.DualDetector;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.wing.PseLevelPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

/**
 * Dual detector view on the shared level panel, with the same binding setup as LimiterView.
 */
public final class GateView extends ModuleSection<PseLevelPanel> {
   public GateView(ScreenManager screens) {
      super(screens, new PseLevelPanel(screens));
      ((PseLevelPanel)this.moduleCore).levelKnob.stateIndex = 3;
   }

   private void bindEffect(BaseEffect effect, Track track) {
      // Throws ClassCastException when the effect is not a DualDetector.
      DualDetector detector = (DualDetector)effect;
      super.updateState(detector, track);
      ((PseLevelPanel)this.moduleCore).levelKnob.bindValue(detector.getEnabled());
      ((PseLevelPanel)this.moduleCore).knobUpper.attachSource(detector.getPan());
      ((PseLevelPanel)this.moduleCore).knobLower.attachSource(detector.range);
      ((PseLevelPanel)this.moduleCore).switchA.bindValue(detector.fast);
      ((PseLevelPanel)this.moduleCore).switchB.bindValue(detector.peak);
      ((PseLevelPanel)this.moduleCore).meter.setThresholds(new float[]{0.5F});
      ((PseLevelPanel)this.moduleCore).meter.source = detector.processor;
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect((BaseEffect)node, track);
   }
}
