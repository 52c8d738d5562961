/*
 * Puts a DetailPanel in a strip entry: createView builds the panel from the screen manager and
 * settings, and each draw rebinds it to the current track and mixer state.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.strip3.StripItem;
import blob.ui.tabs.DetailPanel;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.buttons.ActionDispatcher;

/**
 * Automix detail panel embedded directly as a strip entry.
 */
public final class AutomixWidget extends StripWidget<DetailPanel> {

    public AutomixWidget(StripItem el) {
        super(el);
        // A percentage of zero or less would make StripLayout size the entry from its pixel
        // height, so 0.30 gives it 30% of the height left after gaps, unless it is the first
        // visible entry, which takes the leftover space.
        if (el.heightPercent <= 0) el.heightPercent = 0.30f;
    }

    @Override
    public final StripView<DetailPanel> createView(ScreenManager screens,
            SettingsAccess settings, MixerBase<?> state,
            ActionDispatcher actions) {
        DetailPanel panel = new DetailPanel(screens, settings);
        return new AutomixView(panel, this);
    }

    static final class AutomixView extends StripView<DetailPanel> {
        public AutomixView(DetailPanel panel, AutomixWidget widget) {
            super(panel, widget);
        }

        @Override
        public final void drawContent(Track track, ChannelBase cache,
                int channelIndex, MixerBase<?> state) {
            model.bind(track, state);
        }
    }
}
