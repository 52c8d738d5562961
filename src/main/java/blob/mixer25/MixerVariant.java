/*
 * Console variant that adds a bus color set and picks its channel layout from stereoMode.
 */
package blob.mixer25;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColorSet;
import blob.mixerlist.FullMixerChannels;
import blob.mixerlist.InvertedMixerChannels;
import blob.qb.ChannelLabels;

public class MixerVariant extends MixerBase {
    public MixerVariant() {
        this.colorSet = buildBusMap();
    }

    public static MixerColorSet buildBusMap() {
        MixerColorSet colorSet = new MixerColorSet();
        MixerColorSet.ColorSetEntry colorSetEntry;
        colorSetEntry = new MixerColorSet.ColorSetEntry();
        // Position 0 holds null, then labels for 2 to 74 follow, so the list holds 74 names and
        // position k holds labelFor(k + 1).
        colorSetEntry.names.add(0, null);
        for (int i = 2; i <= 36 + 38; i++) {
            colorSetEntry.names.add(ChannelLabels.labelFor(i));
        }
        colorSet.colors.add(colorSetEntry);
        return colorSet;
    }

    @Override
    public final ConsoleSpec createLayout() {
        // Replaces MixerBase's layout: FullMixerChannels in stereo mode, otherwise
        // InvertedMixerChannels.
        return stereoMode ? new FullMixerChannels() : new InvertedMixerChannels();
    }
}
