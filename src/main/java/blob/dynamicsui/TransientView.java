/*
 * Binds a PeakCompressor to a panel whose LED meter, like ClipperView's, gets five fixed
 * thresholds at construction. applyTransient is public so that MultibandView can call it with a
 * null track. It updates the base state first, then attaches three sliders, binds the in, fast and
 * peak switches, and sets the meter source.
 */
package blob.dynamicsui;

import blob.dynamics6.PeakCompressor;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.wing.WingSoul9kPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

public final class TransientView extends ModuleSection<WingSoul9kPanel> {
   public TransientView(ScreenManager screens) {
      super(screens, new WingSoul9kPanel(screens));
      // Thresholds ascend from -20 to -3 and are not changed by later binds.
      this.moduleCore.ledMeter.setThresholds(new float[]{
         -20.0F, -14.0F, -10.0F, -6.0F, -3.0F});
   }

   private void bindEffect(BaseEffect effect, Track track) {
      // Throws ClassCastException when the node is not a PeakCompressor.
      this.applyTransient((PeakCompressor)effect, track);
   }

   public final void applyTransient(PeakCompressor compressor, Track track) {
      super.updateState(compressor, track);
      this.moduleCore.inSlider.bindValue(compressor.getEnabled());
      this.moduleCore.firstSlider.attachSource(compressor.getPan());
      this.moduleCore.thirdSlider.attachSource(compressor.getTone());
      this.moduleCore.secondSlider.attachSource(compressor.release);
      // The fast and peak switches are two-state, so they use bindValue instead of attachSource.
      this.moduleCore.fastSlider.bindValue(compressor.fastSwitch);
      this.moduleCore.peakSlider.bindValue(compressor.peakSwitch);
      // The meter follows this compressor's inputs until the next bind reassigns it.
      this.moduleCore.ledMeter.source = compressor.inputs;
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect(node, track);
   }
}
