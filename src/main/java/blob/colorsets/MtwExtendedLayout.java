/*
 * Returns a fixed color list and ignores the hue argument. Eighteen entries pair indices 0–17 with
 * values 1–18, followed by a separate 100/100 entry. Some entries carry their own name, style name
 * and two numbers, while others reuse a stock color through MixerColor.forIndex. Compared with
 * MtwStandardLayout, entry 7 is a named brown, entry 10 ends with 10, 0 instead of 10, 1, and
 * entries 12–17 are added.
 */
package blob.colorsets;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class MtwExtendedLayout
        extends ConsoleSpec {

  @Override
  public final List<MixerColor> colorsFor(int hue) {
    // Each call builds a new list, so a caller that edits it affects no other caller.
    List<MixerColor> list = new ArrayList<>();
    list.add(
        new MixerColor(0, 1, "Blue", "mixer-mtw-blue1", 2, 0));
    list.add(
        new MixerColor(1, 2, "Blue", "mixer-mtw-blue2", 2, 1));
    list.add(
        new MixerColor(2, 3, "Blue", "mixer-mtw-blue3", 2, 2));

    list.add(new MixerColor(3, 4, MixerColor.forIndex(7)));
    list.add(new MixerColor(4, 5, MixerColor.forIndex(1)));

    list.add(new MixerColor(5, 6, "Yellow", "mixer-mtw-yellow1",
        4, 2));
    list.add(new MixerColor(6, 7, MixerColor.forIndex(4)));

    list.add(new MixerColor(7, 8, "Brown", "mixer-mtw-brown",
        9, 2));
    list.add(new MixerColor(8, 9, MixerColor.forIndex(0)));
    list.add(new MixerColor(9, 10, "Red", "mixer-mtw-red1", 0, 1));
    list.add(new MixerColor(10, 11, "Pink",
        "mixer-mtw-pink1", 10, 0));
    list.add(new MixerColor(11, 12, MixerColor.forIndex(8)));

    list.add(new MixerColor(12, 13, MixerColor.forIndex(9)));
    list.add(new MixerColor(13, 14, "Blue",
        "mixer-mtw-blue4", 2, 1));
    list.add(new MixerColor(14, 15, "Orange",
        "mixer-mtw-orRed1", 0, 2));
    list.add(new MixerColor(15, 16, MixerColor.forIndex(11)));
    list.add(new MixerColor(16, 17, MixerColor.forIndex(12)));
    list.add(new MixerColor(17, 18, MixerColor.forIndex(3)));

    // The 100/100 entry stands outside the consecutive run and is always last.
    list.add(new MixerColor(100, 100, MixerColor.forIndex(5)));
    return list;
  }

}
