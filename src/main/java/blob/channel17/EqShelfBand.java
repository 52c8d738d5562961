/*
 * An EQ band whose type list adds eight more choices, indices 6 to 13, after the six base ones.
 * The band at index 0 gets one set of extras, and a band at any other index gets a second set.
 * EqSection creates it for bands 1 and 6.
 */
package blob.channel17;

import blob.choice.TextChoice;
import blob.equalizer4.FilterFactory;
import blob.channel6.ChannelStrip;
import blob.util.ArrayUtils;

public final class EqShelfBand extends EqBand {
    public EqShelfBand(String str, ChannelStrip channelStrip, int bandNumber, EqSection eqSection) {
        super(str, channelStrip, bandNumber, eqSection);
    }

    @Override
    protected final TextChoice[] bandTypes() {
        TextChoice[] bandTypes = super.bandTypes();
        // the lowest band and the other outer band get different extra types
        if (this.index == 0) {
            return ArrayUtils.concat(bandTypes, new TextChoice[]{FilterFactory.createFilter(23, 6), FilterFactory.createFilter(24, 7), FilterFactory.createFilter(20, 8), FilterFactory.createFilter(30, 9), FilterFactory.createFilter(25, 10), FilterFactory.createFilter(26, 11), FilterFactory.createFilter(22, 12), FilterFactory.createFilter(31, 13)});
        }
        return ArrayUtils.concat(bandTypes, new TextChoice[]{FilterFactory.createFilter(36, 6), FilterFactory.createFilter(37, 7), FilterFactory.createFilter(33, 8), FilterFactory.createFilter(41, 9), FilterFactory.createFilter(38, 10), FilterFactory.createFilter(39, 11), FilterFactory.createFilter(35, 12), FilterFactory.createFilter(42, 13)});
    }
}
