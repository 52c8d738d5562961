/*
 * Binds a ThreeBandEqualizer to a HiQ panel: three large knobs take the band frequencies, and five
 * small knobs take mix, gain and the three band gains. The on label and the hi-Q label are bound
 * with setValue. bindSettings is public and casts before calling onSelected.
 */
package blob.eqpanel;

import blob.base2.IntMatchBinding;
import blob.effect7.LevelsEffect;
import blob.equalizer2.ThreeBandEqualizer;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.mixer13.ParamKeys;
import blob.wing.HiQPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class ReductionPanel extends BaseView<LevelsEffect> {
   private final HiQPanel panel = new HiQPanel(screenMgr);

   public ReductionPanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.panel);
   }

   public void bindSettings(LevelsEffect settings) {
      // Throws ClassCastException when the settings are not a ThreeBandEqualizer.
      this.onSelected((ThreeBandEqualizer)settings);
   }

   public final void onSelected(ThreeBandEqualizer eq) {
      this.panel.onLabel.setValue(eq.getEnabled());
      // Mix is looked up through getBinding with ParamKeys.mix, while the other parameters are
      // read from fields.
      this.panel.smallKnob1.attachSource(eq.getBinding(ParamKeys.mix));
      this.panel.smallKnob2.attachSource(eq.gain);
      this.panel.knob1.attachSource(eq.lowFreq);
      this.panel.smallKnob3.attachSource(eq.lowGain);
      this.panel.knob2.attachSource(eq.midFreq);
      this.panel.smallKnob4.attachSource(eq.midGain);
      // The mid Q is shown on the hi-Q label through an IntMatchBinding with arguments 1 and 0,
      // not bound directly.
      this.panel.hiQLabel.setValue(new IntMatchBinding(eq.midQ, 1, 0));
      this.panel.knob3.attachSource(eq.highFreq);
      this.panel.smallKnob5.attachSource(eq.highGain);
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
