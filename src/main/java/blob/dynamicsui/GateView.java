/*
 * Binds a DualDetector to a level panel. The constructor sets the level knob's stateIndex to 3
 * once. Each bind casts the effect, updates the base state, then attaches the knobs, switches and
 * meter.
 */
package blob.dynamicsui;

import blob.dynamics6.DualDetector;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.wing.PseLevelPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

public final class GateView extends ModuleSection<PseLevelPanel> {
   public GateView(ScreenManager screens) {
      super(screens, new PseLevelPanel(screens));
      // Set once here, not on each bind.
      this.moduleCore.levelKnob.stateIndex = 3;
   }

   private void bindEffect(BaseEffect effect, Track track) {
      // Throws ClassCastException when the node is not a DualDetector.
      DualDetector detector = (DualDetector)effect;
      super.updateState(detector, track);
      this.moduleCore.levelKnob.bindValue(detector.getEnabled());
      this.moduleCore.knobUpper.attachSource(detector.getPan());
      this.moduleCore.knobLower.attachSource(detector.range);
      this.moduleCore.switchA.bindValue(detector.fast);
      this.moduleCore.switchB.bindValue(detector.peak);
      // The meter's single 0.5 threshold is reapplied on every bind, not only once in the
      // constructor.
      this.moduleCore.meter.setThresholds(new float[]{0.5F});
      // The meter reads the detector's processor, not its inputs.
      this.moduleCore.meter.source = detector.processor;
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect(node, track);
   }
}
