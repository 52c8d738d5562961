/*
 * Binds a FourBandEqualizer to a grid panel of slots, value slots and five colour LEDs that fills
 * the view's bounds. bindItem calls applySettings, which casts and passes the result to
 * onSelected. Both methods are public, so callers can bind either a LevelsEffect or an
 * already-typed equalizer.
 */
package blob.eqpanel;

import blob.effect7.LevelsEffect;
import blob.equalizer2.FourBandEqualizer;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.wing.GridPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class MixerPanel extends BaseView<LevelsEffect> {
   private final GridPanel panel = new GridPanel(screenMgr);

   public MixerPanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.panel);
   }

   public final void applySettings(LevelsEffect settings) {
      // Throws ClassCastException when the settings are not a FourBandEqualizer.
      this.onSelected((FourBandEqualizer)settings);
   }

   public final void onSelected(FourBandEqualizer eq) {
      // Slot numbering does not follow band order: for example, valueSlot1 takes lmQ, valueSlot2
      // takes lmFreq, and slot6 takes high frequency ahead of slot5's high gain.
      this.panel.colorLed1.bindValue(eq.getEnabled());
      this.panel.valueSlot5.attachSource(eq.mix);
      this.panel.slot1.attachSource(eq.lowFreq);
      this.panel.slot2.attachSource(eq.lowGain);
      this.panel.valueSlot2.attachSource(eq.lmFreq);
      this.panel.slot3.attachSource(eq.lmGain);
      this.panel.valueSlot1.attachSource(eq.lmQ);
      this.panel.valueSlot3.attachSource(eq.hmFreq);
      this.panel.slot4.attachSource(eq.hmGain);
      // hmQ is the only control attached through attachSourceLabelled, which takes an explicit
      // label argument.
      this.panel.valueSlot4.attachSourceLabelled(eq.hmQ, "");
      this.panel.slot6.attachSource(eq.highFreq);
      this.panel.slot5.attachSource(eq.highGain);
      // The last four LEDs carry the shelf-type and high-Q flags for the low and high bands.
      this.panel.colorLed2.bindValue(eq.lowTypeShelf);
      this.panel.colorLed3.bindValue(eq.lowQHigh);
      this.panel.colorLed4.bindValue(eq.highTypeShelf);
      this.panel.colorLed5.bindValue(eq.highQHigh);
   }

   @Override
   public final void onBoundsChanged() {
      // The panel always takes the view's full bounds.
      this.panel.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void bindItem(LevelsEffect node, Track track, MixerBase mixer) {
      this.applySettings(node);
   }
}
