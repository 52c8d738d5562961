/*
 * Binds a GateModule to a panel whose LED meter gets five fixed thresholds at construction.
 * applyClipper is public so that MultibandView can call it directly with a null track instead of
 * going through bindItem. It first lets the base class update its state, then points the meter and
 * each slider at a gate parameter.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.dynamics6.GateModule;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.wing.WingSoul9kgPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

public final class ClipperView extends ModuleSection<WingSoul9kgPanel> {
   public ClipperView(ScreenManager screens) {
      super(screens, new WingSoul9kgPanel(screens));
      // Thresholds ascend from -20 to -3 and are set only once; rebinding to another gate leaves
      // them unchanged.
      this.moduleCore.ledMeter.setThresholds(new float[]{
         -20.0F, -14.0F, -10.0F, -6.0F, -3.0F});
   }

   private void bindEffect(BaseEffect effect, Track track) {
      this.applyClipper((GateModule)effect, track);
   }

   public final void applyClipper(GateModule gate, Track track) {
      super.updateState(gate, track);
      // The meter source is a plain field assignment, so the meter follows this gate's inputs
      // until the next bind.
      this.moduleCore.ledMeter.source = gate.inputs;
      this.moduleCore.onSlider.bindValue(gate.getEnabled());
      this.moduleCore.firstSlider.setValue(gate.getPan());
      this.moduleCore.secondSlider.setValue(gate.rangeParam);
      this.moduleCore.thirdSlider.setValue(gate.hold);
      this.moduleCore.fourthSlider.setValue(gate.release);
      this.moduleCore.fastSlider.bindValue(gate.fastSwitch);
      // The ratio control is bound through an IntMatchBinding of the gate's mode with arguments 1
      // and 0, not to the mode directly.
      this.moduleCore.ratioSlider.bindValue(new IntMatchBinding(gate.mode, 1, 0));
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect(node, track);
   }
}
