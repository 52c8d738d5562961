package blob.presets;

import blob.channel9.Channel;
import blob.channel9.ChannelLibrary;
import blob.channelpages.ChannelPresetsPage.PresetTable;
import blob.devson.JsonObject;
import blob.dialogs.PresetController;
import blob.factory6.BaseComponent;
import blob.log3.Log;
import blob.screen.DesktopScreen;

/**
 * The effects library screen (screen 117): lists the console's effect presets; a preset is loaded
 * into the effect slot given by setKeys (as RackPage takes its rack), and the slot can be saved
 * into a library entry. The rows are handled by a dialogs.PresetController.
 */
public final class FxPresetsPage extends BaseComponent {
    private int fxSlot;
    private PresetTable presetTable;

    public FxPresetsPage(final DesktopScreen screen) {
        super(screen, 117);
    }

    /**
     * The first argument selects the effect slot; no arguments keep the current one.
     */
    @Override
    public void setKeys(final int... args) {
        if (args.length == 0) return;
        fxSlot = args[0];
    }

    @Override
    public void attach(final JsonObject in) {
        fxSlot = in.getInt("fxSlot", fxSlot);
    }

    @Override
    public void fillState(final JsonObject out) {
        out.putInt("fxSlot", fxSlot);
    }

    @Override
    public void load() {
        layout.showMessage("FX " + (fxSlot + 1) + " Library");
        final ChannelLibrary library = mixer.locator.get(ChannelLibrary.class);
        // Without the console's library there is nothing to list, as on LibraryPage.
        if (library == null) {
            Log.log(layout, "Update your firmware to use this feature", 1);
            layout.navigateBack();
            return;
        }
        if (presetTable == null) {
            presetTable = new PresetTable(layout);
        }
        presetTable.addPresets(library.fxStrips, new FxPresets(library));
        layout.activate(presetTable);
    }

    @Override
    public void unload() {
        if (presetTable != null) {
            presetTable.dispose();
            presetTable = null;
        }
    }

    /** Loads, saves and deletes effects library entries for the slot this page shows. */
    final class FxPresets extends PresetController {
        FxPresets(final ChannelLibrary library) {
            // Saving needs a console, so the demo connection turns it off.
            super(library, layout, mixer.isDemo());
        }

        @Override
        protected String getTitle() {
            return "Load into " + getDefaultName();
        }

        @Override
        protected String getDefaultName() {
            return "FX " + (fxSlot + 1);
        }

        @Override
        protected String getPresetName(final Channel preset) {
            return preset.name.getValue();
        }

        @Override
        protected void loadPreset(final Channel preset) {
            store.loadFxLib(preset, fxSlot);
            layout.navigateBack();
        }

        @Override
        protected void savePreset(final Channel preset, final String name) {
            store.saveFxLib(preset, name, fxSlot);
        }

        @Override
        protected void deletePreset(final Channel preset) {
            store.deleteFxLib(preset);
        }
    }
}
