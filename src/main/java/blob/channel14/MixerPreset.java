/*
 * Saves and restores one bus's send level, pan and on state for every mixer channel, plus the bus
 * channel's processing scope. saveState writes a "sends" array and a "bus" registry object into
 * settings. loadState reads them back: channel sends only when flag 0x20 is set, and the bus scope
 * masked with 0x18. MixerPresetLoader calls setSettings before loadState, the order loadState
 * needs because it reads settings. Warnings collected during a load still end in a
 * PresetException.
 */
package blob.channel14;

import blob.slots2.Selection;
import blob.settings3.SettingsException;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.ej.ChannelItem;
import blob.ej.NamedValue;
import blob.mixer34.DataModelLeaf;
import blob.mixer34.Node2;
import blob.sync5.ListenerHub;
import blob.sync5.PresetException;
import blob.sync5.PresetLoader;
import blob.sync5.SyncController;
import blob.sync5.ValidatingPreset;
import blob.track.Track;
import blob.controls3.ChannelBase;
import blob.traversal.CollectingVisitor;
import java.util.ArrayList;
import java.util.List;

/**
 * Preset holding the send levels of all channels to a bus.
 */
public final class MixerPreset
    extends ValidatingPreset
{
    private final MixerBase<?> mixer;

    public MixerPreset(MixerBase<?> mixer)
    {
        super(mixer, new ListenerHub());
        this.mixer = mixer;
    }

    /**
     * A new list is built on each call, so callers can change it freely.
     */
    public static List<ChannelItem> defaultItems()
    {
        List<ChannelItem> list = new ArrayList<>();
        list.add(new NamedValue("Levels", 5));
        list.add(new NamedValue("Bus EQ", 4));
        list.add(new NamedValue("Bus Dyn", 3));
        return list;
    }

    @Override
    public JsonObject buildSettings()
    {
        // Returns the live settings object, not a copy.
        return settings;
    }

    /**
     * Store to settings all send's mix state (except name etc.)
     */
    public void saveState(int bus, int flags)
    {
        final DevsonArray sends = new DevsonArray();
        for(Track t : mixer.channels) {
            JsonObject obj = new JsonObject();
            obj.putString("name", t.toString());
            obj.putInt("chIdx", t.route.index);
            // Auxiliary channels are skipped unless bus is -1. Entries are added only for channels
            // whose slot link is not empty.
            if(!t.isAuxiliary() || bus == -1) {
                ChannelBase cb = mixer.getSlotLink(t, bus);
                if(!cb.isEmpty()) {
                    applyValue(obj, "lvl", cb.level, 0);
                    applyValue(obj, "on", cb.enabled, 0);
                    applyValue(obj, "pan", cb.gain, 0);
                    sends.add(obj);
                }
            }
        }
        // Without a bus channel for this slot, the method returns before anything is written, so
        // neither "sends" nor "bus" is stored.
        Track chBus = mixer.findChannelBySlot(bus);
        if(chBus == null) {
            return;
        }
        ChannelRegistry reg = new ChannelRegistry(mixer);
        // Only bits 0x18 select the scope to save. Example: flags 0x38 gives mask 0x18. With mask
        // 0, the registry settings are still stored, but no scope is saved into them first.
        int mask = flags & 0x18;
        if(mask != 0) {
            reg.saveScope(chBus, mask);
        }
        settings.putObject("bus", reg.getSettings());
        settings.putValue("sends", sends);
    }

    /**
     * Restore all send's mix state (except name etc.)
     * @throws PresetException
     */
    public void loadState(int bus, int flags)
        throws PresetException
    {
        // Each load starts with empty error and warning lists and a freshly prepared storage.
        errors.clear();
        warnings.clear();
        storage.prepare();

        DevsonArray channels = settings.getValue("sends");
        if(channels == null) {
            errors.add("No sends in preset");
            throw new PresetException(errors, warnings);
        }
        int ss = channels.size();
        // Extra preset entries only cause a warning; restoreChannels handles at most as many
        // entries as the mixer has channels.
        if(ss > mixer.channels.length) {
            warnings.add("Preset has more channels than the mixer" + " (" + ss + ">" + mixer.channels.length + ")");
        }
        if((flags & 0x20) == 0x20) {
            restoreChannels(ss, channels, bus);
        }

        JsonObject jsonBus = settings.getObject("bus");
        Selection selection = mixer.config;
        // The bus part is restored only when the preset has a "bus" object and the mixer config is
        // invalid or has its slots' source flag set.
        if(jsonBus != null && (!selection.valid || selection.slots.source)) {
            if(jsonBus.getObject("consoleMeta") == null) {
                // A "bus" object without its own "consoleMeta" takes the preset's top-level one.
                jsonBus.putObject("consoleMeta", settings.getObject("consoleMeta"));
            }

            Track chBus = mixer.findChannelBySlot(bus);
            ChannelRegistry reg = new ChannelRegistry(mixer);
            try {
                reg.setSettings(jsonBus);
            }
            catch(SettingsException e) {
                // Bus settings that fail to load are skipped
            }
            // restoreScope runs even when setSettings threw, using whatever the registry then
            // holds.
            reg.restoreScope(chBus, flags & 0x18);
        }

        // Any warning, including one from an otherwise complete restore, makes the method throw.
        // Callers therefore receive warnings through the exception.
        if(!warnings.isEmpty()) {
            throw new PresetException(errors, warnings);
        }
    }

    /**
     * Entry i in the array targets the channel given by its "chIdx", or channel i when that key is
     * missing. An index outside the mixer gives a warning and the entry is skipped. A null entry
     * aborts the whole restore with an error.
     */
    private void restoreChannels(int ss, DevsonArray channels, int bus)
        throws PresetException
    {
        int max = Math.min(ss, mixer.channels.length);
        for(int i = 0; i < max; ++i) {
            JsonObject obj = channels.getObject(i);
            if(obj == null) {
                errors.add("Invalid preset data");
                throw new PresetException(errors, warnings);
            }
            int idx = obj.getInt("chIdx", i);
            if(idx >= mixer.channels.length || idx < 0) {
                warnings.add("Channel " + idx + " is not available");
                continue;
            }
            Track c = mixer.channels[idx];
            ChannelBase link = mixer.getSlotLink(c, bus);
            if(!link.isEmpty()) {
                try {
                    if(link.level != null) {
                        // Each present control is wrapped in a leaf under the same key saveState
                        // used: "lvl" for level, "pan" for gain, "on" for enabled.
                        applyBinding(new CollectingVisitor.CollectedItem<Node2>(new DataModelLeaf(new blob.nodes2.Node2(), link.level), "lvl"), obj);
                    }
                    if(link.gain != null) {
                        applyBinding(new CollectingVisitor.CollectedItem<Node2>(new DataModelLeaf(new blob.nodes2.Node2(), link.gain), "pan"), obj);
                    }
                    if(link.enabled != null) {
                        applyBinding(new CollectingVisitor.CollectedItem<Node2>(new DataModelLeaf(new blob.nodes2.Node2(), link.enabled), "on"), obj);
                    }
                }
                catch(DevsonException e) {
                    // A DevsonException skips the remaining controls of this channel only; the
                    // loop goes on with the next entry.
                    warnings.add(e.getMessage());
                }
            }
        }
    }

    @Override
    public String getName()
    {
        return "mix";
    }

    /**
     * The bus and flags are fixed at construction, and every loadInto reuses the same MixerPreset.
     */
    public static final class MixerPresetLoader
        implements PresetLoader
    {
        private final MixerPreset preset;
        private final int bus;
        private final int flags;

        public MixerPresetLoader(MixerBase<?> mixer, int bus, int flags)
        {
            preset = new MixerPreset(mixer);
            this.bus = bus;
            this.flags = flags;
        }

        @Override
        public void loadInto(JsonObject obj, SyncController.ApplyTask task)
            throws PresetException, SettingsException
        {
            preset.setSettings(obj);
            preset.loadState(bus, flags);
        }
    }
}
