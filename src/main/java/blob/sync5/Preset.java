/*
 * Holds one stored preset's metadata (key, model name and id, scope bitmask, timestamp, file) and
 * serves it through StoredItem and PresetSource, mostly as plain field reads and writes.
 * PresetStore fills these fields when it reads or creates presets, and getScopeLabel turns the
 * scope bitmask into text using the channel entries from ChannelRegistry.
 */
package blob.sync5;

import blob.channel14.ChannelEntry;
import blob.channel14.ChannelRegistry;
import blob.devson.JsonObject;
import blob.store.StoredItem;
import blob.util.BitUtils;
import blob.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Preset implements StoredItem, PresetSource {
    public String modelName;
    public int modelId;
    public String key;
    public long timestamp;
    public int scope;
    public File file;

    protected String displayName;

    @Override
    public final String getName() {
        return key;
    }

    @Override
    public final JsonObject getSettings() {
        return null;
    }

    /**
     * A scope of -1, or any scope that selects every counted entry, gives "All". When every bit of
     * mask 0x1c (28) is set, entries inside that mask fold into "Channel" and only the other
     * selected names follow it; otherwise the selected names are joined with ", ".
     */
    public final String getScopeLabel() {
        if (scope == -1)
            return "All";

        List<ChannelEntry> entries = ChannelRegistry.createChannelTypes();

        // When all bits of 0x1c are in scope, the label is "Channel" followed by
        // the other selected entries outside of those bits.
        boolean hasModifiers = (scope & 0x1c) == 28;
        List<String> modifierNames = new ArrayList<String>();

        int selectedChannels = 0;
        // With no counted entries, channelCount stays 0 and the 0 >= 0 test returns "All".
        int channelCount = 0;
        // Entries with linkEnabled are skipped here and in the naming loop, so they never count
        // toward "All" and never appear in the label.
        for (ChannelEntry named : entries) {
            if (named.linkEnabled)
                continue;
            channelCount++;
            if (BitUtils.isBitSet(scope, named.value)) {
                // is included in scope
                if (hasModifiers && !BitUtils.isBitSet(28, named.value))
                    modifierNames.add(named.name);
                selectedChannels++;
            }
        }

        // 'All' is selected
        if (selectedChannels >= channelCount)
            return "All";

        if (hasModifiers) {
            String name = "Channel";
            if (!modifierNames.isEmpty())
                name += ", " + StringUtils.join(", ", modifierNames);
            return name;
        } else {
            List<String> nameList = new ArrayList<String>();
            for (ChannelEntry named : entries) {
                if (named.linkEnabled)
                    continue;
                if (BitUtils.isBitSet(scope, named.value))
                    nameList.add(named.name);
            }
            return StringUtils.join(", ", nameList);
        }
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final void setName(String name) {
        displayName = name;
    }

    @Override
    public final long lastModified() {
        return timestamp;
    }

    @Override
    public final void setLastModified(long time) {
        timestamp = time;
    }

    @Override
    public final File getFile() {
        return file;
    }

    /** Whether this is the built-in default, which has no file of its own. */
    public final boolean isDefault() {
        return file == null;
    }
}
