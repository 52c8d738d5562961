/*
 * Supplies a fixed list of twelve channel colors with indexes 0 to 11 in order, whatever maxBases
 * is. Four entries are built with a name, style class and two more numbers, the other eight reuse
 * MixerColor.forIndex presets.
 */
package blob.mixerdefs;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class ColorPalette extends ConsoleSpec
{
    @Override
    public final List<MixerColor> colorsFor(int maxBases)
    {
        List<MixerColor> dst = new ArrayList<>();

        dst.add(new MixerColor(0, 0, MixerColor.forIndex(5)));
        dst.add(new MixerColor(1, 1, "Red", "mixer-scui-red", 0, 2));
        dst.add(new MixerColor(2, 2, MixerColor.forIndex(9)));
        dst.add(new MixerColor(3, 3, MixerColor.forIndex(4)));
        dst.add(new MixerColor(4, 4, "Green", "mixer-mk-green1", 1, 1));
        dst.add(new MixerColor(5, 5, MixerColor.forIndex(1)));
        dst.add(new MixerColor(6, 6, MixerColor.forIndex(11)));
        dst.add(new MixerColor(7, 7, MixerColor.forIndex(2)));
        dst.add(new MixerColor(8, 8, "Blue", "mixer-mtw-blue3", 2, 2));
        dst.add(new MixerColor(9, 9, MixerColor.forIndex(8)));
        dst.add(new MixerColor(10, 10, "Pink", "mixer-mtw-pink1", 10, 2));
        dst.add(new MixerColor(11, 11, MixerColor.forIndex(10)));

        return dst;
    }
}
