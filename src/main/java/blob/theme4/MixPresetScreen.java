/*
 * Preset library for mix settings. The constructor decides which bus the option's mixSelector
 * follows. In multi-track mode it is a separate property seeded with the current selection and
 * changed through a target selector listing the main channel and the routed slots. In single-track
 * mode it is the app's live track selection itself. Saving and loading read mixSelector when they
 * run, so it has to be assigned, as the constructor does last, before either is used.
 */
package blob.theme4;

import blob.controls3.MixerControl;
import blob.channel14.MixerPreset;
import blob.controller.Controller;
import blob.ej.ChannelItem;
import blob.mixer37.MixerBase;
import blob.mixservice.MixService;
import blob.mixselect.MixTargetSelector;
import blob.sync5.PresetLoader;
import blob.sync5.ValidatingPreset;
import blob.props.SimpleProperty;
import blob.choice.Holder;
import blob.track.Track;
import blob.model3.Model;
import blob.screen2.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public final class MixPresetScreen extends ScopeLibrary {
	
    public MixPresetScreen(final ScreenManager context, final MixerBase<?> mixer,
    		final Controller controller, final MixPresetOption option, final boolean singleTrack) {
        super(context, mixer, option);

        final MixService app = controller.host.getApp();
        final Model selector;

        if (!singleTrack) {
            // A new property seeded with the selected value and kept apart from the app's
            // selection model, so picking another target here does not change the app selection.
            selector = SimpleProperty.create(app.trackSelection.getSelected().get());
            final List<Holder> options = new ArrayList<>();

            // The main channel, found at the start index of the model's main type, is always the
            // first choice.
            options.add(Holder.of(mixer.channels[mixer.model.mainType.start], -1));
            for (final Holder target : mixer.slots) {
                // Only routed slots become choices. Each slot must hold a MixerControl for this
                // cast.
                if (((MixerControl) target.get()).isRouted()) {
                    options.add(target);
                }
            }
            final Holder[] options2 = options.toArray(new Holder[0]);

            final MixTargetSelector selector2 = new MixTargetSelector(context, "Mix preset - Target mix");
            selector2.bind((SimpleProperty) selector, options2, mixer);
            this.adapter.addChild(selector2);
        }
        else {
            // The app's selection model is used directly, so save and load act on whatever track
            // is selected at that moment.
            selector = app.trackSelection.getSelected();
            final Track selectedTrack = mixer.findChannelBySlot(((Integer) selector.getValue()).intValue());
            // A selected slot without a track only keeps the plain title; mixSelector is set all
            // the same, so save and load still have their bus.
            if (selectedTrack != null) this.setTitle("Mix presets " + selectedTrack);
        }
        // Both branches assign the option's selector here. The option itself never sets one.
        option.mixSelector = selector;
    }

    @Override
    protected List<ChannelItem> getDefaultEntries() {
        return MixerPreset.defaultItems();
    }

    public static final class MixPresetOption extends ScopeOps {
        /**
         * Null until a MixPresetScreen constructor assigns it. createPreset and createLoader
         * depend on it.
         */
        Model<Integer> mixSelector;

        public MixPresetOption(final MixService app,
                final MixerBase mixer) {
            super(app, mixer);
        }

        @Override
        protected String getTypeKey() {
            return "mix";
        }

        @Override
        protected ValidatingPreset createPreset() {
            final MixerPreset mixer = new MixerPreset(this.source);
            // The state of the chosen bus is saved, with the flags value as an int choosing what
            // is included.
            mixer.saveState(this.mixSelector.getValue().intValue(), this.flags.getValue().intValue());
            return mixer;
        }

        @Override
        public String getTitle() {
            return "Mix Preset";
        }

        @Override
        protected PresetLoader createLoader() {
            // The bus and flags are read once when the loader is created.
            return new MixerPreset.MixerPresetLoader(this.source, this.mixSelector.getValue().intValue(), this.flags.getValue().intValue());
        }
    }
}
