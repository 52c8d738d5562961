/*
 * Returns nine MixerColor entries, the same for any seed. Each entry pairs two small integers with
 * a palette color chosen by MixerColor.forIndex.
 */
package blob.cllayout;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class ButtonMap extends ConsoleSpec {
    @Override
    public List<MixerColor> colorsFor(int seed) {
        // A new list is built on each call, so changes a caller makes never reach later calls.
        List<MixerColor> m = new ArrayList<>();
        m.add(new MixerColor(9, 0, MixerColor.forIndex(2)));
        m.add(new MixerColor(1, 1, MixerColor.forIndex(9)));
        m.add(new MixerColor(2, 2, MixerColor.forIndex(4)));
        m.add(new MixerColor(3, 3, MixerColor.forIndex(8)));
        m.add(new MixerColor(4, 4, MixerColor.forIndex(7)));
        m.add(new MixerColor(5, 5, MixerColor.forIndex(10)));
        m.add(new MixerColor(6, 6, MixerColor.forIndex(0)));
        m.add(new MixerColor(7, 7, MixerColor.forIndex(1)));
        m.add(new MixerColor(8, 8, MixerColor.forIndex(5)));
        return m;
    }
}
