/*
 * Strip widget that shows a ProbeWindow configured with the knob settings resolved by
 * BaseBehaviorControl. The window is hidden when the read-only flag is set. Its processor creates
 * an item source for each drawn track with index 0 and binds the window to it.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.strip3.StripItem;
import blob.strip3.StripLayout;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.mixer3.ProbeWindow;
import blob.screen2.ScreenManager;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.strip.StripView;

public final class MediumControl extends BaseBehaviorControl<ProbeWindow> {
   public MediumControl(StripItem element, StripLayout defaults) {
      super(element, defaults);
   }

   @Override
   public final int getZOrder() {
      return 20;
   }

   @Override
   public final StripView<ProbeWindow> createView(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher) {
      ProbeWindow window = new ProbeWindow(screen);
      // settings and readOnly are already filled, because the superclass constructor runs
      // onAttach.
      window.setSoundSet(this.settings);
      window.setHidden(this.readOnly);
      return new MediumControl.MediumProcessor(window, this);
   }

   static final class MediumProcessor extends StripView<ProbeWindow> {
      public MediumProcessor(ProbeWindow window, MediumControl control) {
         super(window, control);
      }

      @Override
      public final void drawContent(Track track, ChannelBase base, int index, MixerBase<?> mixer) {
         // A new source is created on every draw, so the window always follows the current track.
         ItemSource source = mixer.createSource(track, 0);
         model.bind(track, mixer, source);
      }
   }
}
