/*
 * Preset library for one output routing slot, fixed by routingIndex. Saving builds that slot's
 * routing and passes it directly to the screen manager under the chosen name. Loading uses an
 * updater bound to the same slot. There are no default entries.
 */
package blob.theme4;

import blob.mixservice.MixService;
import blob.ej.ChannelItem;
import blob.mixer37.MixerBase;
import blob.sync5.Preset;
import blob.sync5.PresetLoader;
import blob.sync5.ValidatingPreset;
import blob.routingpresets.OutRoutingManager;
import blob.store.StoredItem;
import blob.screen2.ScreenManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class OutputRoutingPresetScreen extends ScopeLibrary {	
	
    public OutputRoutingPresetScreen(final ScreenManager context, final MixerBase<?> mixer, final OutputRoutingPresetOption option) {
        super(context, mixer, option);
    }


    @Override
    protected List<ChannelItem> getDefaultEntries() {
        return new ArrayList<ChannelItem>();
    }

    public static final class OutputRoutingPresetOption extends ScopeOps {
        /**
         * Chosen at construction and shared by saving and loading.
         */
        protected final int routingIndex;

        /** Throws when the project has no preset storage to list and save the presets in. */
        public OutputRoutingPresetOption(final MixService app,
                final MixerBase<?> mixer, final int routingIndex) throws IOException {
            super(app, mixer);
            this.routingIndex = routingIndex;
            // The store is checked only after super has run, because the base constructor sets it.
            if (this.store == null) {
                throw new IOException("Preset storage is not available");
            }
        }

        @Override
        public String getTitle() {
            return "Output routing preset";
        }

        /**
         * Stores the console's current routing under the name straight away and returns null, so
         * callers must not expect a Preset back.
         */
        @Override
        public Preset saveNewPreset(final String store) {
            final ValidatingPreset outRouting = this.createPreset();
            this.screenMgr.apply(outRouting, store);
            return null;
        }

        @Override
        public StoredItem findItem(final String store) {
            // Gives back saveNewPreset's result, which this class makes null.
            return this.saveNewPreset(store);
        }

        @Override
        protected String getTypeKey() {
            return "outRouting";
        }

        @Override
        protected PresetLoader createLoader() {
            // The updater applies a loaded preset to the output routing at routingIndex.
            return new OutRoutingManager.OutRoutingUpdater(this.source, this.routingIndex);
        }

        @Override
        protected ValidatingPreset createPreset() {
            final OutRoutingManager outRouting = new OutRoutingManager(this.source);
            // The routing for routingIndex is built into the manager before it is returned for
            // saving.
            outRouting.buildOutRouting(this.routingIndex);
            return outRouting;
        }
    }
}
