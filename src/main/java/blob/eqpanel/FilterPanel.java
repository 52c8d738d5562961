/*
 * Binds a FiveBandEq to a panel: six pulsar controls take the frequency parameters, eight knobs
 * take the boost, dip, attenuation and width parameters, and two LEDs take the eq1 and eq5 on
 * flags. bindSettings is public, so a caller can bind a LevelsEffect without going through
 * bindItem.
 */
package blob.eqpanel;

import blob.effect7.LevelsEffect;
import blob.equalizer2.FiveBandEq;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.wing.PulsarPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class FilterPanel extends BaseView<LevelsEffect> {
   private final PulsarPanel panel = new PulsarPanel(screenMgr);

   public FilterPanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.panel);
   }

   public void bindSettings(LevelsEffect settings) {
      // Throws ClassCastException when the settings are not a FiveBandEq.
      this.applySettings((FiveBandEq)settings);
   }

   public final void applySettings(FiveBandEq eq) {
      this.panel.ledA.bindValue(eq.eq1On);
      this.panel.ledB.bindValue(eq.eq5On);
      this.panel.pulsarA.attachSource(eq.lmFreq);
      this.panel.knobA.attachSource(eq.lmBoost);
      this.panel.pulsarB.attachSource(eq.midFreq);
      this.panel.knobB.attachSource(eq.midDip);
      this.panel.pulsarC.attachSource(eq.hmFreq);
      this.panel.knobC.attachSource(eq.hmBoost);
      // The low-frequency attenuation and the high-frequency width and attenuation go to knobs F,
      // G and H.
      this.panel.knobF.attachSource(eq.lfAtt);
      this.panel.pulsarD.attachSource(eq.lfFreq);
      this.panel.knobD.attachSource(eq.lfBoost);
      this.panel.knobG.attachSource(eq.hfWidth);
      this.panel.pulsarE.attachSource(eq.hfFreq);
      this.panel.knobH.attachSource(eq.hfAtt);
      // The high-frequency attenuation frequency gets its own pulsar, separate from hfFreq.
      this.panel.pulsarF.attachSource(eq.hfAttFreq);
      this.panel.knobE.attachSource(eq.hfBoost);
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
