/*
 * Preset library for effect racks. A "Target" selector in the adapter area sets the rack index
 * held in FxPresetOption.fxSelector. Saving and loading read that index at the moment they run.
 * Every item counts as visible and matching, and there are no default entries.
 */
package blob.theme4;

import blob.mixservice.MixService;
import blob.fx5.FxEditor;
import blob.ej.ChannelItem;
import blob.mixer37.MixerBase;
import blob.sync5.Preset;
import blob.sync5.PresetLoader;
import blob.sync5.ValidatingPreset;
import blob.props.SimpleProperty;
import blob.choice.Holder;
import blob.selectors.SignalBase;
import blob.model3.Model;
import blob.screen2.ScreenManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FxPresetScreen extends ScopeLibrary {	
	
    public FxPresetScreen(final ScreenManager context, final MixerBase<?> mixer, final FxPresetOption option) {
        super(context, mixer, option);
        final SignalBase selector = new SignalBase(context, "Target");
        this.adapter.addChild(selector);
        this.adapter.setVisible(true);
        
        // One choice per bank. The labels count from 1 while the model value counts from 0, so
        // "Rack 1" is index 0.
        final int rackCount = mixer.effects.banks.length;
        final Holder[] options = new Holder[rackCount];
        for (int i = 0; i < rackCount; i++) {
            options[i] = Holder.of("Rack " + (i + 1));
        }
        selector.bindItems(option.fxSelector, options);
    }


    @Override
    public boolean isVisible(final Holder item) {
        return true;
    }

    @Override
    protected List<ChannelItem> getDefaultEntries() {
        return new ArrayList<>();
    }

    @Override
    public boolean matches(final Object item) {
        @SuppressWarnings("unchecked")
        final Holder<Preset> foo = (Holder<Preset>) item;
        return true;
    }

    public static final class FxPresetOption extends ScopeOps {
        /**
         * Starts at 0, the first rack.
         */
        final Model<Integer> fxSelector = SimpleProperty.create(0);

        public FxPresetOption(final MixService app,
                final MixerBase<?> mixer) throws IOException {
            super(app, mixer);
        }

        @Override
        protected String getTypeKey() {
            return "fx";
        }

        @Override
        protected ValidatingPreset createPreset() {
            final FxEditor editor = new FxEditor(this.source);
            // The same index selects both the bank and its module entry, so effects.banks and
            // effects.modules must line up and the index must be in range for both.
            final int curFx = this.fxSelector.getValue().intValue();
            editor.storeFx(this.source.effects.banks[curFx], this.source.effects.modules.get(curFx));
            return editor;
        }

        @Override
        public String getTitle() {
            return "FX Preset";
        }

        @Override
        protected PresetLoader createLoader() {
            // The index is read when the loader is built, so moving the selector later does not
            // change a loader that already exists.
            return new FxEditor.FxEditorFactory(this.source, this.fxSelector.getValue().intValue());
        }
    }
}
