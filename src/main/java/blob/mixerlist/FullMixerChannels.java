/*
 * Lists the eight inverted colors first, numbered 0 to 7, then the eight base colors, numbered 8
 * to 15.
 */
package blob.mixerlist;

import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class FullMixerChannels extends InvertedMixerChannels {
    @Override
    public final List<MixerColor> colorsFor(final int index) {
        final List<MixerColor> colors = new ArrayList<>();
        addInvertedEntries(colors);
        addBaseEntries(colors);

        return colors;
    }
}
