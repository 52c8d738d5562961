/*
 * Strip widget whose view is a SmallSlider from createSlider. On each draw, the slider is shown,
 * attached to the pan of the track's gate effect with the label "G" and bound to that effect's
 * enabled model. Tracks without a gate hide the slider instead. Unlike SendControlC, visibility is
 * set before the slider is attached to the gate.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.effect7.BaseEffect;
import blob.strip3.StripItem;
import blob.strip3.StripLayout;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.slider.SmallSlider;
import blob.track.Track;
import blob.strip.StripView;

public final class SendControlG extends BaseStripWidget {
   public SendControlG(StripItem element, StripLayout defaults) {
      super(element, defaults);
   }

   @Override
   public final StripView<SmallSlider> createView(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher) {
      SmallSlider slider = this.createSlider(screen);
      return new SendControlG.SendProcessor(slider, this);
   }

   static final class SendProcessor extends StripView<SmallSlider> {
      public SendProcessor(SmallSlider slider, SendControlG control) {
         super(slider, control);
      }

      @Override
      public final void drawContent(Track track, ChannelBase base, int index, MixerBase<?> mixer) {
         BaseEffect effect;
         // A track may have no gate; the slider is hidden then, and keeps whatever source it was
         // given before.
         if ((effect = track.getGate()) != null) {
            model.setVisible(true);
            model.attachSourceLabelled(effect.getPan(), "G");
            model.bindModel(effect.getEnabled());
         } else {
            model.setVisible(false);
         }
      }
   }
}
