/*
 * Lists the channel sections as ChannelEntry descriptors, each with a name, numeric id and handler
 * factory, and supplies the migration chain for stored channel presets under the name "ch".
 * Several entries wrap their handlers in CompositeHandler, so loading one section can drive more
 * than one preset key. ProgressiveLoader applies loaded data to a list of tracks with one
 * restoreScope call per track, reporting percentages as it goes.
 */
package blob.channel14;

import blob.mixer37.MixerBase;
import blob.devson.JsonObject;
import blob.migrate.EqMigration;
import blob.migrate.FilterTypeMigration;
import blob.migrate.GateModeMigration;
import blob.migrate.InsertMigration;
import blob.migrate.RoutingMigration;
import blob.settings3.SettingsException;
import blob.sync5.ListenerHub;
import blob.sync5.PresetException;
import blob.sync5.PresetLoader;
import blob.sync5.ScopedPreset;
import blob.sync5.SyncController;
import blob.track.Track;
import blob.migration.MigrationChain;
import blob.migration.MigrationGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * scope-based wrapper class for channels
 */
public final class ChannelRegistry extends ScopedPreset {

    /**
     * creates a list of {@link ChannelEntry channel} descriptors with their handler factories
     */
    public static List<ChannelEntry> createChannelTypes() {
        // Each call builds a new list with new factories; entries are listed in this order, not
        // sorted by id.
        List<ChannelEntry> out = new ArrayList<>();
        // Even single handlers are wrapped in a CompositeHandler here.
        out.add(new ChannelEntry("Routing", 6, (base) -> {
            ChannelHandler i = new RoutingSection(base);
            return new ChannelHandler.CompositeHandler(i);
        }));
        out.add(new ChannelEntry("Inserts", 12, (base) -> {
            ChannelHandler i = new InsertSection(base);
            return new ChannelHandler.CompositeHandler(i);
        }));
        out.add(new ChannelEntry("Headamp", 0, HeadampHandler::new));
        out.add(new ChannelEntry("Config", 1, ConfigHandler::new));

        {
            ChannelEntry link = new ChannelEntry("Link/BusConfig", 11, (base) -> {
                ChannelHandler i1 = new LinkSection(base);
                ChannelHandler i2 = new BusConfigHandler(base);
                return new ChannelHandler.CompositeHandler(i1, i2);
            });
            // The only entry that sets linkEnabled.
            link.linkEnabled = true;
            out.add(link);
        }

        out.add(new ChannelEntry("Delay", 7, DelayHandler::new));
        out.add(new ChannelEntry("Name", 9, NameSection::new));
        out.add(new ChannelEntry("Gate", 2, GateHandler::new));
        out.add(new ChannelEntry("EQ", 4, EqHandler::new));

        // Dyn pairs DynHandler with a ParamKeyFilter on "dynMisc": among category-5 items that
        // filter accepts only the name "dyn", while items of other categories pass.
        out.add(new ChannelEntry("Dyn", 3, (base) -> {
            ChannelHandler i1 = new DynHandler(base);
            // also need to copy parameters indexed under dynMisc
            ChannelHandler i2 = new ParamKeyFilter(base, "dynMisc", 5, new String[]{"dyn"});
            return new ChannelHandler.CompositeHandler(i1, i2);
        }));
        out.add(new ChannelEntry("Sends", 5, SendsSection::new));
        out.add(new ChannelEntry("Main", 8, MainSection::new));
        return out;
    }

    public ChannelRegistry(MixerBase<?> mixer) {
        super(mixer, new ListenerHub());
    }

    @Override
    public final List<ChannelEntry> getScopedEntries() {
        return createChannelTypes();
    }

    @Override
    public final MigrationChain createValidator() {
        // Groups numbered 1 to 5, each holding one migration.
        MigrationChain out = new MigrationChain();
        out.addGroup(new MigrationGroup(1).addMigration(new EqMigration()));
        out.addGroup(new MigrationGroup(2).addMigration(new InsertMigration()));
        out.addGroup(new MigrationGroup(3).addMigration(new RoutingMigration()));
        out.addGroup(new MigrationGroup(4).addMigration(new GateModeMigration()));
        out.addGroup(new MigrationGroup(5).addMigration(new FilterTypeMigration()));
        return out;
    }

    @Override
    public final String getName() {
        return "ch";
    }

    /**
     * Applies one preset's data to many tracks and reports progress to the ApplyTask.
     */
    public static final class ProgressiveLoader implements PresetLoader {
        private final List<Track> channels;
        private final int channelIndex;
        private final ChannelRegistry channelRegistry;

        public ProgressiveLoader(MixerBase<?> mixer, List<Track> channels, int channelIndex) {
            this.channelIndex = channelIndex;
            this.channels = channels;
            this.channelRegistry = new ChannelRegistry(mixer);
        }

        @Override
        public final void loadInto(JsonObject data, SyncController.ApplyTask listener) throws SettingsException, PresetException {
            // migrate
            boolean exception = false;
            try {
                // A SettingsException from migration is remembered rather than thrown, so every
                // track still gets the preset; it is rethrown at the end, where ApplyTask treats
                // it as an outdated file format.
                channelRegistry.setSettings(data);
            } catch (SettingsException e) {
                exception = true;
            }

            // Example: 4 channels give scale 25 and report 25, 50, 75, 100; 3 channels report 33,
            // 67, 100. An empty list makes scale Infinity, but then the loop never runs.
            float scale = 100f / channels.size();
            float progress = 0f;
            for (Track channel : channels) {
                // Every track is restored with the same channelIndex.
                channelRegistry.restoreScope(channel, channelIndex);
                progress += scale;
                listener.onPercent(Math.round(progress));
            }

            if (exception)
                throw new SettingsException();
        }
    }
}
