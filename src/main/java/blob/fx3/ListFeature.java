/*
 * Adds a hidden mode button row at z-order 100, whose enabled state follows the drawn channel and
 * a value from the shared settings access. createView passes the same SettingsAccess to both the
 * button and the row. Each draw rebinds the button with the current channel.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.buttons.ModeButton;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;

public final class ListFeature extends StripWidget<ModeButton> {
    public ListFeature(StripItem el) {
        super(el);
    }
    /**
     * isVisible always reports false, while the preferred height still reserves one button size.
     */
    @Override public final boolean isVisible() { return false; }
    @Override public final float getPreferredHeight() {
        return Metrics.buttonSize;
    }

    @Override
    public final int getZOrder() {
        return 100;
    }

    @Override
    public final StripView<ModeButton> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        return new ListRow(new ModeButton(ctx,settings), this, settings);
    }

    // ================================================================
    // Child view
    // ================================================================

    static final class ListRow
            extends StripView<ModeButton> {

        private final SettingsAccess settings;
        public ListRow(ModeButton m, ListFeature f,
                         SettingsAccess settings) {
            super(m, f);
            this.settings = settings;
        }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            // getMeSetting is called again on every draw, so the binding uses the setting's value
            // at draw time.
            model.bindEnabled(ch, settings.getMeSetting());
        }
    }
}
