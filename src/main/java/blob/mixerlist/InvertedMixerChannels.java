/*
 * Extends the base color list with eight inverted colors, each with a label, a style key and two
 * numbers, numbered after whatever the list already holds.
 */
package blob.mixerlist;

import blob.mixer31.MixerColor;

import java.util.List;

public class InvertedMixerChannels extends BaseMixerChannels {
    @Override
    public List<MixerColor> colorsFor(final int index) {
        // Base entries take 0 to 7, so the inverted entries here get 8 to 15.
        final List<MixerColor> colors = new BaseMixerChannels().colorsFor(index);
        addInvertedEntries(colors);
        return colors;
    }

    /**
     * The first numeric argument runs 5, 0, 1, 4, 2, 10, 7, 3, the same sequence addBaseEntries
     * passes to forIndex. The last argument is always 0.
     */
    public static void addInvertedEntries(final List<MixerColor> colors) {
        colors.add(new MixerColor(colors.size(), colors.size(), "Black Inv", "mixer-black-inv",
                5, 0));
        colors.add(new MixerColor(colors.size(), colors.size(), "Red Inv", "mixer-red-inv", 0,
                0));
        colors.add(new MixerColor(colors.size(), colors.size(), "Green Inv", "mixer-green-inv",
                1, 0));
        colors.add(new MixerColor(colors.size(), colors.size(), "Yellow Inv", "mixer-yellow-inv",
                4, 0));
        colors.add(new MixerColor(colors.size(), colors.size(), "Blue Inv", "mixer-blue-inv", 2,
                0));
        colors.add(new MixerColor(colors.size(), colors.size(), "Magenta Inv", "mixer-magenta-inv",
                10, 0));
        colors.add(new MixerColor(colors.size(), colors.size(), "Cyan Inv", "mixer-cyan-inv", 7,
                0));
        colors.add(new MixerColor(colors.size(), colors.size(), "White Inv", "mixer-white-inv",
                3, 0));
    }
}
