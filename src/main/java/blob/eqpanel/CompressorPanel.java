/*
 * Binds a FourBandEq to a single panel that fills the view's bounds. bindItem casts through
 * bindSettings. applySettings is public, and MultibandView calls it directly with the EQ module of
 * a channel effect. The track and mixer arguments are not used.
 */
package blob.eqpanel;

import blob.effect7.LevelsEffect;
import blob.equalizer2.FourBandEq;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.wing.WingSoulEqPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class CompressorPanel extends BaseView<LevelsEffect> {
   private final WingSoulEqPanel panel = new WingSoulEqPanel(screenMgr);

   public CompressorPanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.panel);
   }

   private void bindSettings(LevelsEffect settings) {
      // Throws ClassCastException when the settings are not a FourBandEq.
      this.applySettings((FourBandEq)settings);
   }

   /**
    * The mapping follows the panel's rows: mix and the four band gains go to the top sliders, and
    * the frequencies and the two mid Qs go to the bottom sliders. The bottom sliders do not run in
    * band order; bottomSecond takes lmQ, and bottomThird takes lmFreq.
    */
   public final void applySettings(FourBandEq eq) {
      this.panel.eqInSection.bindValue(eq.getEnabled());
      this.panel.topFirstSlider.attachSource(eq.mix);
      this.panel.bottomFirstSlider.attachSource(eq.lowFreq);
      this.panel.topSecondSlider.attachSource(eq.lowGain);
      this.panel.bottomThirdSlider.attachSource(eq.lmFreq);
      this.panel.topThirdSlider.attachSource(eq.lmGain);
      this.panel.bottomSecondSlider.attachSource(eq.lmQ);
      this.panel.bottomFifthSlider.attachSource(eq.hmFreq);
      this.panel.topFourthSlider.attachSource(eq.hmGain);
      this.panel.bottomFourthSlider.attachSource(eq.hmQ);
      this.panel.bottomSixthSlider.attachSource(eq.hfFreq);
      this.panel.topFifthSlider.attachSource(eq.hfGain);
      // The lmF3 and hmX3 flags are two-state, so their sections use bindValue.
      this.panel.frequencyDivSection.bindValue(eq.lmF3);
      this.panel.frequencyMulSection.bindValue(eq.hmX3);
   }

   @Override
   public final void onBoundsChanged() {
      // The panel always takes the view's full bounds.
      this.panel.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void bindItem(LevelsEffect node, Track track, MixerBase mixer) {
      this.bindSettings(node);
   }
}
