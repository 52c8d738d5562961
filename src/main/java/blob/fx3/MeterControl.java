/*
 * Strip widget whose view is a BoundTextField sized at 1.2 label heights. On each draw, its
 * processor binds the field to the drawn track's config icon. The field is rebound on every draw,
 * so it follows whichever track the strip is showing.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.strip3.StripItem;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.channels2.BoundTextField;
import blob.track.Track;
import blob.strip.StripView;
import blob.strip.StripWidget;

public final class MeterControl extends StripWidget<BoundTextField> {
   public MeterControl(StripItem element) {
      super(element);
   }

   @Override
   public final float getPreferredHeight() {
      return Metrics.labelHeight * 1.2F;
   }

   @Override
   public final StripView<BoundTextField> createView(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher) {
      BoundTextField field = new BoundTextField(screen);
      return new MeterControl.MeterProcessor(field, this);
   }

   static final class MeterProcessor extends StripView<BoundTextField> {
      public MeterProcessor(BoundTextField field, MeterControl control) {
         super(field, control);
      }

      @Override
      public final void drawContent(Track track, ChannelBase base, int index, MixerBase<?> mixer) {
         model.bind(track.config.icon);
      }
   }
}
