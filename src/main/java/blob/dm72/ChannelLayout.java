/*
 * Returns this console's channel color table: a fresh list pairing channel slots 0 to 7 and 9 to
 * 11 with colors, nearly all chosen by palette index.
 */
package blob.dm72;

import blob.yamahadm.YamahaDmChannels;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class ChannelLayout extends YamahaDmChannels {
    @Override
    public final List<MixerColor> colorsFor(int start) {
        List<MixerColor> list = new ArrayList<>();
        list.add(new MixerColor(0,0, MixerColor.forIndex(8)));
        list.add(new MixerColor(1,1, MixerColor.forIndex(10)));
        list.add(new MixerColor(2,2, MixerColor.forIndex(0)));
        list.add(new MixerColor(3,3, MixerColor.forIndex(9)));
        list.add(new MixerColor(4,4, MixerColor.forIndex(4)));
        list.add(new MixerColor(5,5, MixerColor.forIndex(2)));
        list.add(new MixerColor(6,6, MixerColor.forIndex(7)));
        list.add(new MixerColor(7,7, MixerColor.forIndex(1)));
        // Slot 9 alone is given by an explicit name and style key rather than a palette index;
        // slot 8 has no entry.
        list.add(new MixerColor(9,9, "LightGreen","mixer-mk-green2",1,1));
        list.add(new MixerColor(10,10, MixerColor.forIndex(3)));
        list.add(new MixerColor(11,11, MixerColor.forIndex(5)));
        return list;
    }
}
