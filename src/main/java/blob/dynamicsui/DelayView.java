/*
 * Binds a RatioCompressor effect to a panel with an in toggle, five sliders and a needle meter.
 * bindItem casts the effect and calls applyDelay. applyDelay first lets the base class update its
 * state, then points each control at one compressor parameter. applyDelay is public, so it can
 * also be called without bindItem.
 */
package blob.dynamicsui;

import blob.dynamics6.RatioCompressor;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.wing.WingSoulGPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

public final class DelayView extends ModuleSection<WingSoulGPanel> {
   public DelayView(ScreenManager screens) {
      super(screens, new WingSoulGPanel(screens));
   }

   private void bindEffect(BaseEffect effect, Track track) {
      // Throws ClassCastException when the node is not a RatioCompressor.
      this.applyDelay((RatioCompressor)effect, track);
   }

   public final void applyDelay(RatioCompressor compressor, Track track) {
      super.updateState(compressor, track);
      this.moduleCore.inToggle.bindValue(compressor.getEnabled());
      this.moduleCore.bottomLeftSlider.attachSource(compressor.getPan());
      this.moduleCore.topRightSlider.attachSource(compressor.getTone());
      this.moduleCore.topLeftSlider.attachSource(compressor.attack);
      this.moduleCore.topMiddleSlider.attachSource(compressor.release);
      this.moduleCore.bottomMiddleSlider.attachSource(compressor.getGain());
      // A direct field assignment: the needle meter follows this compressor's inputs until another
      // bind replaces them.
      this.moduleCore.needleMeter.source = compressor.inputs;
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect(node, track);
   }
}
