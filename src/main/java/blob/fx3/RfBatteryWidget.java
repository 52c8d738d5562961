/*
 * Shows a BatteryIndicator in a compact-height strip entry. Each draw hands the track to the
 * indicator through onSelected, so the indicator follows the track the strip is currently drawing.
 */
package blob.fx3;

import blob.indicator.BatteryIndicator;
import blob.controls3.ChannelBase;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;
import blob.buttons.ActionDispatcher;

public final class RfBatteryWidget extends StripWidget<BatteryIndicator> {

    public RfBatteryWidget(StripItem element) {
        super(element);
    }

    @Override
    public final float getPreferredHeight() {
        // StripWidget's constructor calls this to set element.height, dividing it by
        // Metrics.scale, so it runs before any field of this class is set.
        return Metrics.compactHeight;
    }

    @Override
    public final StripView<BatteryIndicator> createView(ScreenManager screens, SettingsAccess settings, MixerBase<?> state, ActionDispatcher actions) {
        return new RfBatteryView(new BatteryIndicator(screens), this);
    }

    static final class RfBatteryView extends StripView<BatteryIndicator> {

        public RfBatteryView(BatteryIndicator indicator, RfBatteryWidget widget) {
            super(indicator, widget);
        }

        @Override
        public final void drawContent(Track track, ChannelBase cache, int channel, MixerBase<?> state) {
            model.onSelected(track);
        }
    }

}
