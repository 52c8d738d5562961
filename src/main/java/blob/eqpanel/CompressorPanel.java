package blob.eqpanel;

import blob.effect7.LevelsEffect;
import blob.equalizer2.FourBandEq;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.wing.WingSoulEqPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

/**
 * Shows a FourBandEq (not the FourBandEqualizer used by MixerPanel); public applySettings lets
 * MultibandView drive it directly.
 */
public final class CompressorPanel extends BaseView<LevelsEffect> {
   private final WingSoulEqPanel panel = new WingSoulEqPanel(context8);

   public CompressorPanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.panel);
   }

   private void bindSettings(LevelsEffect settings) {
      // Throws ClassCastException when the node is not a FourBandEq.
      this.applySettings((FourBandEq)settings);
   }

   public final void applySettings(FourBandEq eq) {
      this.panel.eqInSection.bindValue(eq.getEnabled());
      this.panel.topFirstSlider.setValue(eq.mix);
      this.panel.bottomFirstSlider.setValue(eq.lowFreq);
      this.panel.topSecondSlider.setValue(eq.lowGain);
      this.panel.bottomThirdSlider.setValue(eq.lmFreq);
      this.panel.topThirdSlider.setValue(eq.lmGain);
      this.panel.bottomSecondSlider.setValue(eq.lmQ);
      this.panel.bottomFifthSlider.setValue(eq.hmFreq);
      this.panel.topFourthSlider.setValue(eq.hmGain);
      this.panel.bottomFourthSlider.setValue(eq.hmQ);
      this.panel.bottomSixthSlider.setValue(eq.hfFreq);
      this.panel.topFifthSlider.setValue(eq.hfGain);
      // The two labels show the band-range switches of the low-mid and high-mid bands.
      this.panel.frequencyDivSection.bindValue(eq.lmF3);
      this.panel.frequencyMulSection.bindValue(eq.hmX3);
   }

   @Override
   public final void onBoundsChanged() {
      this.panel.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void bindItem(LevelsEffect node, Track track, MixerBase mixer) {
      this.bindSettings((LevelsEffect) node);
   }
}
