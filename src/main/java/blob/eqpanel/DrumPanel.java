/*
 * Binds a ParametricEqualizer to a panel of twelve knobs and five LEDs that fills the view's
 * bounds. bindItem casts through bindSettings to the private applySettings. The knob numbers do
 * not follow parameter order; for example, knob1 takes low gain and knob2 takes low frequency.
 */
package blob.eqpanel;

import blob.effect7.LevelsEffect;
import blob.equalizer2.ParametricEqualizer;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.wing.FortPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class DrumPanel extends BaseView<LevelsEffect> {
   private final FortPanel panel = new FortPanel(screenMgr);

   public DrumPanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.panel);
   }

   private void bindSettings(LevelsEffect settings) {
      // Throws ClassCastException when the settings are not a ParametricEqualizer.
      this.applySettings((ParametricEqualizer)settings);
   }

   private void applySettings(ParametricEqualizer eq) {
      this.panel.led3.bindValue(eq.getEnabled());
      // Output gain is the one knob set through setValue; the other knobs use attachSource.
      this.panel.knob11.setValue(eq.gain);
      // The LEDs carry the two-state parameters: enabled, the low and high times-3 factors, shelf
      // on and PEQ on.
      this.panel.led1.bindValue(eq.lowFreqFactor3);
      this.panel.led4.bindValue(eq.highFreqFactor3);
      this.panel.led5.bindValue(eq.shelfOn);
      this.panel.led2.bindValue(eq.peqOn);
      this.panel.knob2.attachSource(eq.lowFreq);
      this.panel.knob1.attachSource(eq.lowGain);
      this.panel.knob3.attachSource(eq.lowQ);
      this.panel.knob5.attachSource(eq.highGain);
      this.panel.knob4.attachSource(eq.highQ);
      this.panel.knob6.attachSource(eq.highFreq);
      this.panel.knob8.attachSource(eq.lowShelfFreq);
      this.panel.knob7.attachSource(eq.lowShelfGain);
      this.panel.knob10.attachSource(eq.highShelfFreq);
      this.panel.knob9.attachSource(eq.highShelfGain);
      this.panel.knob12.attachSource(eq.mix);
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
