/*
 * Binds a HarmonicExciter to a panel of seven band controls and two LED panels, plus a separate
 * bar slider for mix. applySettings is public; bindItem reaches it through a cast in bindSettings.
 * onBoundsChanged picks its layout from the slider's visibility on each call.
 */
package blob.eqpanel;

import blob.aec.BarSlider;
import blob.effect7.LevelsEffect;
import blob.equalizer2.HarmonicExciter;
import blob.abs.AlignedLayout;
import blob.abs.DockLayout;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.wing.MachEqPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;

public final class EnvelopePanel extends BaseView<LevelsEffect> {
   private final MachEqPanel panel = new MachEqPanel(screenMgr);
   /**
    * Kept outside the panel so it can be docked below it or left out of the layout.
    */
   private final BarSlider curve = new BarSlider(screenMgr);

   public EnvelopePanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.panel);
      this.addChild(this.curve);
   }

   private void bindSettings(LevelsEffect settings) {
      // Throws ClassCastException when the settings are not a HarmonicExciter.
      this.applySettings((HarmonicExciter) settings);
   }

   public final void applySettings(HarmonicExciter exciter) {
      this.panel.ledPanelA.bindValue(exciter.getEnabled());
      this.panel.bandOne.attachSource(exciter.sub);
      this.panel.bandFive.attachSource(exciter.gain40);
      this.panel.bandThree.attachSource(exciter.gain160);
      this.panel.bandSix.attachSource(exciter.gain650);
      this.panel.bandTwo.attachSource(exciter.gain2k5);
      this.panel.bandSeven.attachSource(exciter.airGain);
      // Air mode is attached to a band control like the gains, while air auto goes to the second
      // LED panel.
      this.panel.bandFour.attachSource(exciter.airMode);
      this.panel.ledPanelB.bindValue(exciter.airAuto);
      this.curve.attachSource(exciter.mix);
   }

   @Override
   public final void onBoundsChanged() {
      // The slider is docked under the panel only while it is shown
      if(this.curve.isVisible()) {
         DockLayout dock;
         (dock = new DockLayout(Metrics.spacing)).center = this.panel;
         AlignedLayout aligned;
         (aligned = new AlignedLayout(this.curve)).horizontalAlign = 0;
         dock.setBottom(aligned);
         // The dock is built before it is laid out over the view's bounds.
         dock.build();
         dock.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
      } else {
         // Without the slider, the panel is laid out over the full bounds.
         this.panel.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
      }
   }

   @Override
   public final void bindItem(LevelsEffect node, Track track, MixerBase mixer) {
      this.bindSettings(node);
   }
}
