/*
 * Metrics spec over the layout's input channels: the constructor passes layout.inputType as the
 * channel set that measure walks. Slot offsets spread the variants apart by the layout's group
 * count, and run widths for an index above 0 skip past all input and aux entries. The four texts
 * add fixed caps before labelFor.
 */
package blob.text2;

import blob.layout3.ChannelLayout;

import java.util.HashMap;
import java.util.Map;

public final class MetricsLayout extends TextMetrics {
    public MetricsLayout(ChannelLayout layout, int variant) {
        super(layout, layout.inputType, variant);
    }

    @Override
    public final int getSlotOffset(int index) { return index + 13120 + this.variant*this.table.groupCount(); }

    @Override
    public final int getSlotBase() { return 5776 + this.variant; }

    @Override
    public final int getRunBase() { return 5632 + this.variant; }

    @Override
    public final int getRunLimit() { return 5824 + this.variant; }

    @Override
    public final int getRunOffset(int index) { return 5872 + this.variant; }

    @Override
    public final int getRunWidth(int index) {
        if (index == 0)
            return 5680 + this.variant;
        else
            return 5680 + this.table.inputType.length + this.table.auxType.length + this.variant + 2;
    }

    @Override
    public final String getNameFor(int index) {
        Map<Integer,Integer> cap;
        (cap = new HashMap<>()).put(this.table.groupType.group, 5920);
        // Only names vary by channel: the layout's group-type channels get 5920 and all others get
        // 7360. The other three texts use one cap each, spaced 1440 apart.
        cap.put(null, 7360);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public final String getCaptionFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<>()).put(null, 8800);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public final String getValueFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<>()).put(null, 10240);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public final String getTitleFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<>()).put(null, 11680);
        return this.labelFor(this.measure(index, cap));
    }
}
