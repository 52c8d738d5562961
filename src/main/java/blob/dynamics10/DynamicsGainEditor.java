/*
 * Card view made of four child sections: a flags card, a three-slider card, an auto-gain section
 * and a sidechain source panel. bindItem lets the base card bind first, binds the first three
 * sections to the effect, and gives the last one the effect's sidechain source together with the
 * track. createItems returns the four sections in the order they were added as children.
 * AutoGainControl listens on the effect's autoGain model and disables its gain slider while that
 * value is true.
 */
package blob.dynamics10;

import blob.buttons.ToggleButton;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.channel.SignalSourcePanel;
import blob.aec.BarSlider;
import blob.track.Track;
import blob.plot.view.BaseCardView;
import blob.element.LayoutItem;

public final class DynamicsGainEditor extends BaseCardView.AltExtraCard {
   private final BaseCardView.FlagsCard gainEditor;
   private final BaseCardView.ThreeSliderCard levelEditor;
   private final AutoGainControl autoGain;
   private final SignalSourcePanel meterEditor;

   public DynamicsGainEditor(ScreenManager c, Holder<String> holder) {
      super(c, holder);
      this.gainEditor = new BaseCardView.FlagsCard(screenMgr);
      this.levelEditor = new BaseCardView.ThreeSliderCard(screenMgr);
      this.autoGain = new AutoGainControl(screenMgr);
      this.meterEditor = new SignalSourcePanel(screenMgr);
      this.addChild(this.gainEditor);
      this.addChild(this.levelEditor);
      this.addChild(this.autoGain);
      this.addChild(this.meterEditor);
   }

   @Override
   public final void bindItem(BaseEffect e, Track t, MixerBase<?> m) {
      super.bindItem(e, t, m);
      this.gainEditor.bindEffect(e);
      this.levelEditor.bindEffect(e);
      this.autoGain.bindEffect(e);
      // The source panel needs the track as well as the sidechain routing, unlike the other three
      // sections, which take only the effect.
      this.meterEditor.applySource(e.getSidechainSource(), t);
   }

   @Override
   public final LayoutItem[] createItems() {
      return new LayoutItem[]{this.gainEditor, this.levelEditor, this.autoGain, this.meterEditor};
   }

   /**
    * Pairs a gain slider with an auto-gain toggle and registers itself as a DataListener on the
    * autoGain model, so the slider's enabled state follows that value.
    */
   static final class AutoGainControl extends BaseCardView.SectionPanel implements DataListener {
      protected final BarSlider gainSlider = new BarSlider(screenMgr);
      protected final ToggleButton thresholdSlider = new ToggleButton(screenMgr, "Auto Gain");
      /**
       * The model this panel currently listens to; it is replaced on each bindEffect and detached
       * in dispose, so one panel never listens to two effects.
       */
      private Model<Boolean> gainTarget;

      protected AutoGainControl(ScreenManager c) {
         super(c);
         this.addChild(this.gainSlider);
         this.addChild(this.thresholdSlider);
      }

      public final void bindEffect(BaseEffect effect) {
         // The previous model's listener is removed first; otherwise changes on a formerly bound
         // effect would keep toggling this slider.
         if (this.gainTarget != null) {
            this.gainTarget.removeListener(this);
         }
         this.gainTarget = effect.readParam(ParamKeys.DynamicsParams.autoGain);
         this.thresholdSlider.setStateValue(this.gainTarget);
         this.gainSlider.attachSource(effect.getGain());
         // When the effect has no autoGain model, no listener is added and the slider's enabled
         // state is left as it was.
         if (this.gainTarget != null) {
            this.gainTarget.addListener(this);
            // The current value is applied once here because the listener only reports later
            // changes.
            this.applyMute(this.gainTarget.getValue());
         }
      }

      @Override
      public final void dispose() {
         super.dispose();
         if (this.gainTarget != null) {
            this.gainTarget.removeListener(this);
         }
      }

      // the manual gain slider is only usable while auto gain is off
      private void applyMute(Boolean autoOn) {
         this.gainSlider.setEnabled(!autoOn);
      }

      @Override
      public final void dataChanged(Object value, Object old) {
         // Only the new value is used; the old value is ignored.
         this.applyMute((Boolean) value);
      }
   }
}
