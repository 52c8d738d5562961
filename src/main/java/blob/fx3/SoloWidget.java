/*
 * Defines a Solo toggle button entry that returns false from isVisible, has compact height and a
 * z-order of 79 against StripWidget's default of 50. Its view disables the button, sets the
 * button's state from the track's active flag on each draw, and on a long click deselects all in
 * the mixer overview saved by the latest draw.
 */
package blob.fx3;

import blob.widget3.AssetRefs;
import blob.controls3.ChannelBase;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.buttons.ActionDispatcher;
import blob.buttons.ToggleButton;

public final class SoloWidget extends StripWidget<ToggleButton> {
        
    public SoloWidget(StripItem element) {
        super(element);
    }
    
    @Override
    public final boolean isVisible() {
        return false;
    }
    
    @Override
    public final float getPreferredHeight() {
        return Metrics.compactHeight;
    }
    
    @Override
    public final int getZOrder() {
        return 79;
    }

    @Override
    public final StripView<ToggleButton> createView(ScreenManager screens, SettingsAccess settings, MixerBase<?> state, ActionDispatcher actions) {
        AssetRefs assets = new AssetRefs(screens);
        ToggleButton button = new ToggleButton(screens, "Solo", "solo", (byte)0);
        return new SoloView(button, this);
    }

    static final class SoloView extends StripView<ToggleButton> implements LongClickListener {
        private MixerBase<?> dialogState;

        public SoloView(ToggleButton button, SoloWidget widget) {
            super(button, widget);
            // The view registers itself so the button's long clicks reach onLongClick.
            button.setChangeListener(this);
            button.setEnabled(false);
        }
        
        @Override
        public final void drawContent(Track track, ChannelBase cache, int channel, MixerBase<?> state) {
            // onLongClick uses whatever mixer state the latest draw stored here.
            this.dialogState = state;
            model.setStateValue(track.active, true);
        }

        @Override
        public final void onLongClick(int index) {
            dialogState.overview.deselectAll();
        }
    }
}
