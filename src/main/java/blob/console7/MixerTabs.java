/*
 * Defines the "console" scoped preset, whose entries are the tabs built by createTabs. Each tab
 * pairs a caption and an int with a factory that, given a context, builds a ChannelFilterList over
 * the tab's root keys with one excluded category ID.
 */
package blob.console7;

import blob.channel14.ChannelEntry;
import blob.mixer37.MixerBase;
import blob.sync5.ListenerHub;
import blob.sync5.ScopedPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * Console preset with one tab per settings group. Each tab filters the tree
 * by its root keys and by a set of excluded categories.
 */
public final class MixerTabs extends ScopedPreset {
    public MixerTabs(MixerBase<?> context) {
        super(context, new ListenerHub());
    }

    public static List<ChannelEntry> createTabs() {
        // A new list is built on every call, so a caller may change it without affecting later
        // calls. List order doesn't follow the int passed second: "FX" is fourth here but gets 1.
        List<ChannelEntry> tabs = new ArrayList<ChannelEntry>();
        tabs.add(new ChannelEntry("All Headamps", 0, ctx -> new ChannelFilterList(ctx, new String[] {"headamp"}, 21)));
        tabs.add(new ChannelEntry("Input routing", 2, ctx -> new ChannelFilterList(ctx, new String[] {"inputRouting"}, 24)));
        // The "console" root is shared by this tab and "Misc", which differ only in the excluded
        // category (25 against 23).
        tabs.add(new ChannelEntry("Output routing", 3, ctx -> new ChannelFilterList(ctx, new String[] {"outputRouting", "console"}, 25)));
        tabs.add(new ChannelEntry("FX", 1, ctx -> new ChannelFilterList(ctx, new String[] {"fxSettings"}, 22)));
        tabs.add(new ChannelEntry("Misc", 4, ctx -> new ChannelFilterList(ctx, new String[] {"console"}, 23)));
        tabs.add(new ChannelEntry("Mixer Setup", 5, ctx -> new ChannelFilterList(ctx, new String[] {"conCfg"}, 27)));
        return tabs;
    }

    @Override
    public final List<ChannelEntry> getScopedEntries() { return createTabs(); }

    @Override
    public final String getName() { return "console"; }
}
