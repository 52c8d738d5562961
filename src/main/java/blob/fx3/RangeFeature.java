/*
 * Adds a hidden meter group row that is pointed at the current track on each draw.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.strip3.StripItem;
import blob.meter5.MeterGroup;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;

public final class RangeFeature extends StripWidget<MeterGroup> {
    public RangeFeature(StripItem el) {
        super(el);
        // The element is forced visible and gets a default height share. A value of 0 or below
        // becomes 0.3, while a positive value is kept. The feature itself still reports isVisible
        // false.
        el.visible = true;
        if (el.heightPercent <= 0) el.heightPercent = 0.3f;
    }
    @Override public final boolean isVisible() { return false; }

    @Override
    public final StripView<MeterGroup> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        // A new MeterGroup is made per view, and the row only calls setTrack on draw.
        MeterGroup group = new MeterGroup(ctx);
        return new RangeRow(group, this);
    }

    // ================================================================
    // Child view
    // ================================================================
    static final class RangeRow
            extends StripView<MeterGroup> {
        public RangeRow(MeterGroup m, RangeFeature f) {
            super(m, f);
        }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            model.setTrack(t);
        }
    }
}
