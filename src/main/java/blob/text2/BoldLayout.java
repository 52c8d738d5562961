/*
 * Narrows BasicLayout so that each cap applies only to channels of the layout's matrix group;
 * other channels get no cap, because the null fallback key is never set. The run limit depends on
 * whether the inlet channel is stereo.
 */
package blob.text2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

import java.util.HashMap;

public final class BoldLayout extends BasicLayout {
    public BoldLayout(ChannelLayout layout, Channel inlet, int variant) {
        super(layout, inlet, variant);
    }

    @Override
    public final int getRunLimit() { return this.hasFlag() ? ( 8542 + this.variant ) : -1; }

    @Override
    public final String getNameFor(int index) {
        // Keyed by the matrix group alone: a channel of any other group finds neither its group
        // nor null, so measure adds nothing and the position rests on widths and offsets alone.
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(this.table.matrixType.group, 6456);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public final  String getCaptionFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(this.table.matrixType.group, 6856);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public final String getValueFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(this.table.matrixType.group, 7256);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public final  String  getTitleFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(this.table.matrixType.group, 7656);
        return this.labelFor(this.measure(index, cap));
    }
}
