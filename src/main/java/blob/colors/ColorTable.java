/*
 * Supplies the console's fixed palette. colorsFor ignores its index argument and always returns
 * the same eight entries, indices 0 to 7, each pairing an RGB value with a code from
 * MixerColor.forIndex.
 */
package blob.colors;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public class ColorTable extends ConsoleSpec {

    // each entry: palette index, RGB value and color code
    @Override
    public List<MixerColor> colorsFor(int index) {
        // A new list is built on each call, so a caller can change its copy without affecting
        // later calls.
        List<MixerColor> colors = new ArrayList<>();
        colors.add(new MixerColor(0, 0x0, MixerColor.forIndex(5)));
        colors.add(new MixerColor(1, 0xFF, MixerColor.forIndex(0)));
        colors.add(new MixerColor(2, 0xFF00, MixerColor.forIndex(1)));
        colors.add(new MixerColor(3, 0xFF0000, MixerColor.forIndex(2)));
        colors.add(new MixerColor(4, 0xFFFF00, MixerColor.forIndex(7)));
        colors.add(new MixerColor(5, 0xFFFF, MixerColor.forIndex(4)));
        colors.add(new MixerColor(6, 0xFF00FF, MixerColor.forIndex(10)));
        colors.add(new MixerColor(7, 0xFFFFFF, MixerColor.forIndex(3)));
        return colors;
    }
}
