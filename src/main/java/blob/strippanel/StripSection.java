/*
 * Channel panel stacking the inherited counter, a source panel whose editor slots are AltControl
 * toggles, and a preamp panel. update rebinds all three to the track, feeds the counter the
 * track's preamp, and reruns the bounds handler when the panel has a width. Each AltControl binds
 * its toggle to the track's source select model through an IntMatchBinding.
 */
package blob.strippanel;

import blob.abs.ColumnLayout;
import blob.screens.OverviewPanel;
import blob.buttons.ToggleButton;
import blob.channels2.PreampPanel;
import blob.channels2.SourcePanel;
import blob.menu2.ItemListPanel;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.model3.Model;
import blob.base2.IntMatchBinding;
import blob.mixer37.MixerBase;
import blob.track.Track;

public final class StripSection extends ItemListPanel {

    protected final SourcePanel alt;
    protected final PreampPanel mixerBus;

    public StripSection(ScreenManager context) {
        super(context);
        this.mixerBus = new PreampPanel(screenMgr);
        this.alt = new SourcePanel(context, AltControl::new);
        addChild(this.counter);
        addChild(this.alt);
        addChild(this.mixerBus);
    }

    @Override
    public final void attach(OverviewPanel overview) {
    }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {
        super.update(track, mixer);
        this.alt.loadPatch(track, mixer, 0);
        this.mixerBus.onSelected(track);
        this.counter.setResponse(track.preamp);
        // Unlike DynamicsSection, this panel calls the bounds handler directly instead of posting
        // it to the main thread.
        if (this.boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    @Override
    public final Actor[] collectBars() {
        // The counter is listed after the source and preamp panels here, though it is added as a
        // child before them.
        return new Actor[]{this.alt, this.mixerBus, this.counter, this.bar};
    }

    public static final class AltControl extends SourcePanel.EditorSlot {

        private final ToggleButton altToggle = new ToggleButton(screenMgr, "Alt");

        public AltControl(ScreenManager context) {
            super(context);
            addChild(this.altToggle);
        }

        @Override
        public final void updateEnabled() {
            setVisible(this.altToggle != null);
        }

        @Override
        public final void load(int channelIndex, Track track, MixerBase mixer, int param) {
            super.load(channelIndex, track, mixer, param);
            Model model;
            // When the track has no source select model, the toggle keeps whatever binding it had
            // before.
            if ((model = track.config.getSourceSelect()) != null) {
                this.altToggle.bind(new IntMatchBinding(model, 1, 0));
            }
        }

        @Override
        public final void layoutContent(ColumnLayout layout) {
            layout.addChild(this.altToggle);
        }
    }
}
