/*
 * Supplies the palette of channel colours. colorsFor builds a new list of 17 entries, giving each
 * an id, an int colour from Color.of, and display data. The display data is either a preset from
 * MixerColor.forIndex or an explicit name, key and two ints. Entry 0 is the only one whose first
 * Color.of argument is 0 rather than 255.
 */
package blob.slcolors;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;
import blob.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class MixerColors extends ConsoleSpec {
  @Override
  public final List<MixerColor> colorsFor(int index) {
    final List<MixerColor> list = new ArrayList<>();
    // cb is post-incremented on every add except the last, so the ids run 0 to 16 in list order.
    // Inserting an entry shifts every later id.
    int cb = 0;
    list.add(new MixerColor(cb++, Color.of(0, 0, 0, 0).rgb, MixerColor.forIndex(5)));
    list.add(new MixerColor(cb++, Color.of(255, 255, 0, 0).rgb, MixerColor.forIndex(0)));
    list.add(new MixerColor(cb++, Color.of(255, 252, 167, 20).rgb, MixerColor.forIndex(9)));
    list.add(new MixerColor(cb++, Color.of(255, 253, 201, 64).rgb, "Light yellow", "mixer-mhd-yellow1", 4, 0));
    list.add(new MixerColor(cb++, Color.of(255, 254, 213, 229).rgb, "Light Pink", "mixer-mk-pink2", 10, 0));
    list.add(new MixerColor(cb++, Color.of(255, 255, 226, 147).rgb, "Light Yellow", "mixer-mk-yellow2", 4, 0));
    list.add(new MixerColor(cb++, Color.of(255, 255, 255, 1).rgb, MixerColor.forIndex(4)));
    list.add(new MixerColor(cb++, Color.of(255, 82, 188, 77).rgb, MixerColor.forIndex(1)));
    list.add(new MixerColor(cb++, Color.of(255, 178, 253, 252).rgb, MixerColor.forIndex(7)));
    list.add(new MixerColor(cb++, Color.of(255, 225, 230, 189).rgb, MixerColor.forIndex(3)));
    list.add(new MixerColor(cb++, Color.of(255, 250, 104, 250).rgb, MixerColor.forIndex(10)));
    list.add(new MixerColor(cb++, Color.of(255, 152, 97, 246).rgb, MixerColor.forIndex(8)));
    list.add(new MixerColor(cb++, Color.of(255, 0, 255, 1).rgb, "Green", "mixer-mk-green2", 1, 0));
    list.add(new MixerColor(cb++, Color.of(255, 128, 235, 234).rgb, MixerColor.forIndex(11)));
    // Names can repeat: two entries are named "Green" and are told apart only by key and colour.
    list.add(new MixerColor(cb++, Color.of(255, 1, 237, 201).rgb, "Green", "mixer-mk-green3", 1, 0));
    list.add(new MixerColor(cb++, Color.of(255, 78, 210, 255).rgb, "Blue", "mixer-mk-blue1", 2, 0));
    // The last add uses cb without incrementing, since no entry follows.
    list.add(new MixerColor(cb, Color.of(255, 0, 0, 255).rgb, MixerColor.forIndex(2)));
    return list;
  }
}
