/*
 * Preset library for single channels. Saving captures the scope of the channel the option was
 * created for. Loading targets that channel, or, through the "Batch Load" menu action, any set of
 * channels ticked in a dialog. The screen and its ChannelPresetOption share the target list: a
 * batch load replaces the option's selection before passing the preset to the base loadItem, and
 * createLoader reads that selection. The default entries are the registry's channel types that are
 * not link-enabled.
 */
package blob.theme4;

import blob.mixservice.MixService;
import blob.batch.TrackSelectDialog;
import blob.channel14.ChannelEntry;
import blob.channel14.ChannelRegistry;
import blob.ej.ChannelItem;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.sync5.Preset;
import blob.sync5.PresetLoader;
import blob.sync5.ValidatingPreset;
import blob.props.SimpleProperty;
import blob.choice.Holder;
import blob.track.Track;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.store.StoredItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChannelPresetScreen extends ScopeLibrary {
    private final ChannelPresetOption option;

    public ChannelPresetScreen(final ScreenManager context, final MixerBase<?> mixer,
            final ChannelPresetOption option) {
        super(context, mixer, option);
        this.option = option;
        this.setTitle("Channel presets");
    }

    @Override
    public MenuItem buildMenu(final Holder item) {
        final MenuItem menu = super.buildMenu(item);
        final Preset filePreset = (Preset) item.get();
        // Only non-folder presets get Batch Load. It goes into the first submenu of the base menu
        // under id 10, which handleAction intercepts.
        if (!filePreset.isFolder()) {
            menu.children.get(0).addItem(10, "Batch Load", "layers", 0);
        }
        return menu;
    }

    @Override
    public void fillMenu(final MenuItem menu) {
        super.fillMenu(menu);
    }

    @Override
    protected List<ChannelItem> getDefaultEntries() {
        final List<ChannelEntry> entries = ChannelRegistry.createChannelTypes();
        final List<ChannelItem> filteredEntries = new ArrayList<ChannelItem>();
        for (final ChannelEntry entry : entries) {
            // Link-enabled channel types are left out of the defaults.
            if (!entry.linkEnabled) {
                filteredEntries.add(entry);
            }
        }
        return filteredEntries;
    }

    @Override
    public void handleAction(final int actionId, final StoredItem filePreset) {
        // Id 10 is the batch action; every other id goes to the base class.
        if (actionId == 10) {
            this.batchLoad((Preset) filePreset);
            return;
        }

        super.handleAction(actionId, filePreset);
    }

    private void batchLoad(final Preset filePreset) {
        // Position i in batchSelectors belongs to channel i of this list, so both must keep the
        // source's channel order.
        final List<Track> availableChannels = Arrays.<Track>asList(this.source.channels);
        // Every box starts unticked, so the dialog opens with no channel selected.
        final Model<Boolean>[] batchSelectors = new Model[availableChannels.size()];
        for (int i = 0; i < batchSelectors.length; i++) {
            batchSelectors[i] = SimpleProperty.create(false);
        }

        final TrackSelectDialog dialog = new TrackSelectDialog(this.screenMgr, availableChannels, this.source);
        dialog.setTitle("Batch load");
        dialog.setSelections(batchSelectors);
        // The callback ignores its argument and reads the same models that were handed to
        // setSelections.
        dialog.setOnConfirm((selection) -> this.loadIntoChannels(filePreset, availableChannels, batchSelectors));
        dialog.show();
    }

    private void loadIntoChannels(final Preset filePreset, final List<Track> availableChannels,
            final Model<Boolean>[] batchSelectors) {

        // For example, three channels with boxes false, true, true give a list of the second and
        // third channels. An empty list is passed on as it is.
        final List<Track> selectedChannels = new ArrayList<>();
        for (int i = 0; i < batchSelectors.length; i++) {
            if (batchSelectors[i].getValue()) selectedChannels.add(availableChannels.get(i));
        }

        // The batch list replaces the option's selection before loading. Nothing in this class
        // puts the initial channel back afterwards, so later loads also use this list.
        this.option.setSelection(selectedChannels);
        super.loadItem(filePreset);
    }

    public static final class ChannelPresetOption extends ScopeOps {

        /**
         * The channel presets are saved from. The load targets start as just this channel.
         */
        private final Track initialPreset;
        private final List<Track> selectedPresets;

        public ChannelPresetOption(final MixService app,
                final MixerBase<?> mixer, final Track initialPreset) {
            super(app, mixer);
            this.selectedPresets = new ArrayList<>();
            this.initialPreset = initialPreset;
            this.selectedPresets.add(initialPreset);
        }

        public void setSelection(final List<Track> selectedChannels) {
            this.selectedPresets.clear();
            this.selectedPresets.addAll(selectedChannels);
        }

        @Override
        public String getTitle() {
            return "Channel Preset";
        }

        @Override
        protected String getTypeKey() {
            return "ch";
        }

        @Override
        protected ValidatingPreset createPreset() {
            final ChannelRegistry channels = new ChannelRegistry(this.source);
            // The option's flags value is passed as an int to choose what the saved scope
            // contains.
            channels.saveScope(this.initialPreset, this.flags.getValue().intValue());
            return channels;
        }

        @Override
        protected PresetLoader createLoader() {
            // The current target list and flags are handed over when the loader is created.
            return new ChannelRegistry.ProgressiveLoader(this.source, this.selectedPresets, this.flags.getValue().intValue());
        }
    }

}
