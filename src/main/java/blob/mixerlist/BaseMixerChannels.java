/*
 * Builds a list of eight base mixer colors, giving each entry its list position as both of its
 * first two values.
 */
package blob.mixerlist;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public class BaseMixerChannels extends ConsoleSpec {
    @Override
    public List<MixerColor> colorsFor(final int index) {
        final List<MixerColor> colors = new ArrayList<>();
        addBaseEntries(colors);
        return colors;
    }

    /**
     * Indices come from the current list size, so appending after other entries continues the
     * numbering. For example, an empty list gets 0 to 7, and a list already holding eight entries
     * gets 8 to 15.
     */
    public static void addBaseEntries(final List<MixerColor> colors) {
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(5)));
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(0)));
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(1)));
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(4)));
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(2)));
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(10)));
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(7)));
        colors.add(new MixerColor(colors.size(), colors.size(), MixerColor.forIndex(3)));
    }
}
