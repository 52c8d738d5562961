/*
 * Preset library for one input routing slot, fixed by routingIndex. Saving builds the routing for
 * that slot and hands it straight to the screen manager under the given name. Loading goes through
 * an updater bound to the same index. There are no default entries.
 */
package blob.theme4;

import blob.mixservice.MixService;
import blob.ej.ChannelItem;
import blob.mixer37.MixerBase;
import blob.sync5.Preset;
import blob.sync5.PresetLoader;
import blob.sync5.ValidatingPreset;
import blob.routingpresets.InRoutingManager;
import blob.store.StoredItem;
import blob.screen2.ScreenManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class InputRoutingPresetScreen extends ScopeLibrary {
	
    public InputRoutingPresetScreen(final ScreenManager context, final MixerBase<?> app, final InputRoutingPresetOption option) {
        super(context, app, option);
    }

    @Override
    protected List<ChannelItem> getDefaultEntries() {
        return new ArrayList<ChannelItem>();
    }

    public static final class InputRoutingPresetOption extends ScopeOps {
        /**
         * Set once in the constructor. Saving and loading both use it.
         */
        protected final int routingIndex;

        /** Throws when the project has no preset storage to list and save the presets in. */
        public InputRoutingPresetOption(final MixService app,
                final MixerBase<?> mixer, final int routingIndex) throws IOException {
            super(app, mixer);
            this.routingIndex = routingIndex;
            // The check runs after super, which is what sets store.
            if (this.store == null) {
                throw new IOException("Preset storage is not available");
            }
        }

        @Override
        public String getTitle() {
            return "Input routing preset";
        }

        /**
         * Stores the console's current routing under the name straight away and returns null, so
         * callers must not expect a Preset back.
         */
        @Override
        public Preset saveNewPreset(final String store) {
            final ValidatingPreset routing = this.createPreset();
            this.screenMgr.apply(routing, store);
            return null;
        }

        @Override
        public StoredItem findItem(final String store) {
            // Returns whatever saveNewPreset returns, which is null here.
            return this.saveNewPreset(store);
        }

        @Override
        protected String getTypeKey() {
            return "inRouting";
        }

        @Override
        protected PresetLoader createLoader() {
            // The updater writes the loaded routing back into the slot at routingIndex.
            return new InRoutingManager.InRoutingUpdater(this.source, this.routingIndex);
        }

        @Override
        protected ValidatingPreset createPreset() {
            final InRoutingManager inRouting = new InRoutingManager(this.source);
            // The manager is filled for routingIndex before it is returned as the preset to save.
            inRouting.buildDefaultRouting(this.routingIndex);
            return inRouting;
        }
    }
}
