/*
 * Derives every code and label from an internal MetricsLayout rather than from its own inherited
 * index. The constructor passes max to IndexedLayout and builds the metrics with variant count*2 -
 * max*4. Every code below is offset by that metrics variant, and the four text methods pass their
 * caps to metrics.measure, which walks the page's input channels. The labels themselves come from
 * this object's labelFor.
 */
package blob.text2;

import blob.layout3.ChannelLayout;

import java.util.HashMap;
import java.util.Map;

public final class FontLayoutA extends IndexedLayout {
    private final MetricsLayout metrics;

    public FontLayoutA(ChannelLayout page, int max, int count) {
        super(max, page);
        // For count 5 and max 1, the metrics variant is 10 - 4 = 6. It turns negative when count
        // is less than twice max, which shifts every code below downward.
        this.metrics = new MetricsLayout(page, (count << 1) - (max << 2));
    }

    @Override
    public final int getSlotOffset(int index) { return 4848 + (this.metrics.variant<<4) + index; }

    @Override
    public final int getSlotBase() { return 4236 + this.metrics.variant; }

    @Override
    public final int getRunBase() { return 4224 + this.metrics.variant; }

    @Override
    public final int getRunLimit() { return 4240 + this.metrics.variant; }

    @Override
    public final int getRunOffset(int index) { return 4244 + this.metrics.variant + index; }

    @Override
    public final int getRunWidth(int index) { return index == 0 ? (4228 + this.metrics.variant) : (4232 + this.metrics.variant); }

    @Override
    public final String getNameFor(int index) {
        Map<Integer,Integer> cap;
        (cap = new HashMap<>()).put(null, 4368);
        // Only names vary by channel: the page's group-type channels get 4248, and all other
        // channels get 4368.
        cap.put(this.owner.groupType.group, 4248);
        return this.labelFor(this.metrics.measure(index, cap));
    }

    @Override
    public final String getCaptionFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<>()).put(null, 4488);
        return this.labelFor(this.metrics.measure(index, cap));
    }

    @Override
    public final String getValueFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<>()).put(null, 4608);
        return this.labelFor(this.metrics.measure(index, cap));
    }

    @Override
    public final String getTitleFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<>()).put(null, 4728);
        return this.labelFor(this.metrics.measure(index, cap));
    }
}
