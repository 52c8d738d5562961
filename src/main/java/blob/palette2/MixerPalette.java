/*
 * Supplies this console's fixed colour palette and a list of common key names. colorsFor builds a
 * new list of sixteen MixerColor entries on every call and returns the same entries for every
 * mode. keyNames returns six common-peq keys in a fixed, non-numeric order.
 */
package blob.palette2;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class MixerPalette extends ConsoleSpec {

    @Override
    public final List<MixerColor> colorsFor(int mode) {
        // Entry numbers run 0 to 15 in list order, and every colour value carries a full ff alpha,
        // matching ColorParam forcing an opaque alpha before lookup. The last two numbers are
        // passed through as given.
        List result;
        (result = new ArrayList()).add(new MixerColor(0, 0xff64ffc8,
                "Cyan", "mixer-cyan", 7, 0));
        result.add(new MixerColor(1, 0xff00c8ff, "Light blue",
                "mixer-mhd-blue1", 2, 0));
        result.add(new MixerColor(2, 0xff0000ff,
                "Blue", "mixer-blue", 2, 0));
        result.add(new MixerColor(3, 0xff9696ff,
                "Lavender", "mixer-mhd-lavender", 8, 2));
        result.add(new MixerColor(4, 0xff960096,
                "Purple", "mixer-purple", 8, 0));
        result.add(new MixerColor(5, 0xffff00c8, "Pink",
                "mixer-magenta", 10, 0));
        result.add(new MixerColor(6, 0xffff0000, "Red",
                "mixer-red", 0, 0));
        result.add(new MixerColor(7, 0xffff5500, "Orange",
                "mixer-orange", 9, 0));
        result.add(new MixerColor(8, 0xffffc800,
                "Light yellow", "mixer-mhd-yellow1", 4, 1));
        result.add(new MixerColor(9, 0xffffff00, "Yellow",
                "mixer-yellow", 4, 0));
        result.add(new MixerColor(10, 0xff00ff00, "Green",
                "mixer-green", 1, 0));
        result.add(new MixerColor(11, 0xff327800,
                "Dark green", "mixer-mhd-green1", 1, 2));
        result.add(new MixerColor(12, 0xff007878, "Teal",
                "mixer-teal", 11, 0));
        result.add(new MixerColor(13, 0xffffffff, "White",
                "mixer-white", 3, 0));
        result.add(new MixerColor(14, 0xff575757, "Grey",
                "mixer-gray", 3, 0));
        result.add(new MixerColor(15, 0xff000000,
                "Black", "mixer-black", 5, 0));
        return result;
    }


    @Override
    public final List<String> keyNames() {
        // Callers get the keys in this listed order, 5, 3, 6, 7, 4, 1, not sorted.
        List<String> commonKeys;
        (commonKeys = new ArrayList()).add("common-peq-5");
        commonKeys.add("common-peq-3");
        commonKeys.add("common-peq-6");
        commonKeys.add("common-peq-7");
        commonKeys.add("common-peq-4");
        commonKeys.add("common-peq-1");
        return commonKeys;
    }
}
