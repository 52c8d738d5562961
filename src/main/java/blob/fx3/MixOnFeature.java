/*
 * Adds a hidden "Mix On" toggle row whose state comes from an enabled model chosen by the strip's
 * slot index on each draw.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.buttons.ToggleButton;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;

public final class MixOnFeature extends StripWidget<ToggleButton> {

    public MixOnFeature(StripItem el) {
        super(el);
    }

    @Override public final float getPreferredHeight() {
        return Metrics.buttonSize;
    }
    @Override public final boolean isVisible() { return false; }

    @Override
    public final StripView<ToggleButton> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        return new MixOnRow(new ToggleButton(ctx, "Mix On"), this);
    }

    static final class MixOnRow extends StripView<ToggleButton> {
        public MixOnRow(ToggleButton m, MixOnFeature f) {
            super(m, f);
        }
        @Override public final void drawContent(Track t, ChannelBase ch,
                                                int ss, MixerBase<?> mx) {
            // A slot index of -1 takes the track's main mix enabled state. Any other value asks
            // the mixer for the track's link in that slot and uses its enabled state; for example,
            // ss 3 reads mx.getSlotLink(t, 3).enabled.
            if (ss == -1)
                model.setStateValue(t.mainMix.getEnabled());
            else {
                ChannelBase slot = mx.getSlotLink(t, ss);
                model.setStateValue(slot.enabled);
            }
        }
    }
}
