/*
 * Track scene with the inherited counter, a source strip and preamp controls. Each call to update
 * rebinds all three to the given track and mixer, then re-lays out the scene, since the preamp
 * controls can appear or disappear.
 */
package blob.preamp;

import blob.screens.OverviewPanel;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.scene5.Actor;
import blob.channels2.SourceStrip;
import blob.mixer37.MixerBase;
import blob.menu2.ItemListPanel;
import blob.mixer13.PreFilter;
import blob.screen2.ScreenManager;
import blob.selection2.LayoutGroup;
import blob.track.Track;

/**
 * Scene with the inherited counter, a source strip and the preamp
 * trim and invert controls, which are hidden when the track has no preamp.
 */
public final class PreampSection extends ItemListPanel {
    protected final SourceStrip clipper = new SourceStrip(screenMgr);
    protected final PreampControls preampSection = new PreampControls(screenMgr);

    public PreampSection(ScreenManager screenManager) {
        super(screenManager);
        addChild(counter);
        addChild(clipper);
        addChild(preampSection);
    }

    /**
     * Intentionally empty: this scene needs nothing from the overview panel.
     */
    @Override public final void attach(final OverviewPanel overviewPanel) {
    }

    /**
     * The base update runs first, then each child is rebound to the new track.
     */
    @Override public final void update(final Track track, final MixerBase<?> mixerBase) {
        super.update(track, mixerBase);
        clipper.bindSource(track, mixerBase);
        preampSection.onSelected(track);
        counter.setResponse(track.preamp);
        // A re-layout is only needed once the scene has a positive width. It picks up the preamp
        // group's new visibility.
        if (boundsWidth > 0.0f) {
            onBoundsChanged();
        }
    }

    /**
     * Bar order: source strip, preamp controls, inherited counter, inherited bar.
     */
    @Override public final Actor[] collectBars() {
        return new Actor[] { clipper, preampSection, counter, bar };
    }

    static final class PreampControls extends LayoutGroup {
        private final BarSlider gainSlider = new BarSlider(screenMgr);
        private final ToggleButton phaseToggle = new ToggleButton(screenMgr, "\u00d8");

        public PreampControls(final ScreenManager screenManager) {
            super(screenManager, "Preamp");
            addChild(gainSlider);
            addChild(phaseToggle);
        }

        /**
         * A track without a preamp hides the whole group and leaves the slider and toggle on their
         * previous bindings. Otherwise trim drives the slider and invert drives the "Ø" toggle.
         */
        public final void onSelected(final Track track) {
            if (track.preamp != null) {
                PreFilter preFilter = track.preamp;
                gainSlider.attachSource(preFilter.trim);
                phaseToggle.setStateValue(preFilter.invert);
                setVisible(true);
            }
            else {
                setVisible(false);
            }
        }
    }
}
