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
      this.panel.labelEqIn.bindValue(eq.getEnabled());
      this.panel.eqKnob1.setValue(eq.mix);
      this.panel.eqKnob6.setValue(eq.lowFreq);
      this.panel.eqKnob2.setValue(eq.lowGain);
      this.panel.eqKnob8.setValue(eq.lmFreq);
      this.panel.eqKnob3.setValue(eq.lmGain);
      this.panel.eqKnob7.setValue(eq.lmQ);
      this.panel.eqKnob10.setValue(eq.hmFreq);
      this.panel.eqKnob4.setValue(eq.hmGain);
      this.panel.eqKnob9.setValue(eq.hmQ);
      this.panel.eqKnob11.setValue(eq.hfFreq);
      this.panel.eqKnob5.setValue(eq.hfGain);
      // The two labels show the band-range switches of the low-mid and high-mid bands.
      this.panel.labelF3.bindValue(eq.lmF3);
      this.panel.labelFx3.bindValue(eq.hmX3);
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
