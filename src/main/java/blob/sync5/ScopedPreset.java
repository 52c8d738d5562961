/*
 * Preset that saves and restores only the channel entries whose bits are set in a scope mask.
 * saveScope records the mask, which buildSettings and createPreset then write out, and runs each
 * selected handler's postProcess. restoreScope passes the shared settings to each selected handler
 * and loads them into a track.
 */
package blob.sync5;

import blob.channel14.ChannelEntry;
import blob.channel14.ChannelHandler;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.settings3.SettingsException;
import blob.track.Track;
import blob.util.BitUtils;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public abstract class ScopedPreset extends ValidatingPreset {
    protected int scope = 0;

    public ScopedPreset(MixerBase<?> mixer, ListenerHub listeners) {
        super(mixer, listeners);
    }

    protected abstract List<ChannelEntry> getScopedEntries();

    /**
     * Writes scope into the shared settings object and returns that same object, not a copy.
     */
    @Override
    public final JsonObject buildSettings() {
        settings.putInt("scope", scope);
        return settings;
    }

    @Override
    public final Preset createPreset(String name) {
        Preset result = super.createPreset(name);
        result.scope = scope;
        return result;
    }

    /**
     * The shared lists are cleared first because a thrown PresetException holds these same list
     * objects. Per-entry failures are collected without stopping the loop, and the hub is detached
     * in finally even on cancel. A cancelled run returns without throwing, even when errors were
     * already collected.
     */
    @SneakyThrows
    public final void restoreScope(Track track, int from) throws PresetException {
        cancelled = false;
        errors.clear();
        warnings.clear();

        storage.prepare();
        try {
            for (ChannelEntry ce : getEntriesForScope(from)) {
                if (cancelled)
                    return;

                ChannelEntry kv = ce;
                ChannelHandler channelHandler = kv.factory.get(this);
                try {
                    channelHandler.setSettings(settings);
                } catch (SettingsException ignored) {
                }
                try {
                    channelHandler.loadIntoChannel(track);
                } catch (PresetException ex) {
                    errors.addAll(ex.errors);
                    warnings.addAll(ex.warnings);
                } catch (DevsonException ex) {
                    errors.add(kv.name + " restore failed: " + ex.getMessage());
                }
            }
        } finally {
            listeners.detach();
        }
        if (!errors.isEmpty() || !warnings.isEmpty())
            throw new PresetException(errors, warnings);
    }

    public void saveScope(Track track, int from) {
        scope = from;
        for (ChannelEntry ce : getEntriesForScope(from)) {
            ChannelHandler channelHandler = ce.factory.get(this);
            try {
                channelHandler.setSettings(settings);
            } catch (SettingsException ignored) {
            }
            channelHandler.postProcess(track);
        }
    }

    /**
     * Keeps the order of getScopedEntries; a mask of 0 selects nothing.
     */
    private List<ChannelEntry> getEntriesForScope(int from) {
        List<ChannelEntry> entries = getScopedEntries();
        List<ChannelEntry> filtered = new ArrayList<ChannelEntry>();
        for (ChannelEntry entry : entries) {
            if (BitUtils.isBitSet(from, entry.value))
                filtered.add(entry);
        }
        return filtered;
    }
}
