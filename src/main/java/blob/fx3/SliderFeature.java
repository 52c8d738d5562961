package blob.fx3;

import blob.controls3.ChannelBase;
import blob.channels2.BoundSelector;
import blob.buttons.ActionDispatcher;
import blob.strip3.StripItem;
import blob.strip3.StripLayout;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.track.Track;
import blob.ui.Metrics;

/**
 * Adds a hidden gain slider row at z-order 70, built on BaseBehaviorControl, whose settings and
 * readOnly values are applied to each new BoundSelector. Each draw binds the selector to the
 * channel's gain, the channel and the track.
 */
public final class SliderFeature extends BaseBehaviorControl<BoundSelector> {

    public SliderFeature(StripItem el, StripLayout band) {
        super(el, band);
    }

    @Override public final boolean isVisible() { return false; }

    @Override
    public final int getZOrder() {
        return 70;
    }

    @Override
    public final float getPreferredHeight() {
        return Metrics.sliderHeight;
    }

    @Override
    public final StripView<BoundSelector> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        BoundSelector selector = new BoundSelector(ctx);
        // The inherited settings are handed over first, and then the wrapped control is hidden
        // when readOnly is set. Both steps happen once per view, so a later change to readOnly
        // does not reach an existing view.
        selector.onSelected(this.settings);
        selector.wrapped.setHidden(readOnly);
        return new SliderRow(selector, this);
    }

    static final class SliderRow
            extends StripView<BoundSelector> {

        public SliderRow(BoundSelector m, SliderFeature f) {
            super(m, f);
        }

        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            model.bind(ch.gain, ch.channel, t);
        }
    }
}
