/*
 * Gives channel-dependent caps for the four text kinds. Matrix-group channels get 6456, 6856, 7256
 * or 7656, and every other channel gets the null-key fallback of 4856, 5256, 5656 or 6056. Each
 * text is labelFor applied to the position that measure computes.
 */
package blob.text2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

import java.util.HashMap;
import java.util.Map;

public class LabelLayout extends FontLayoutBase {
    public LabelLayout(ChannelLayout layout, Channel inlet, int variant) {
        // Passes variant 0 up through the two-argument constructor, then assigns the real variant
        // once super returns.
        super(layout, inlet);
        this.variant = variant;
    }

    @Override
    public int getRunWidth(int index) { return index == 0 ? 4796 + this.variant : 4816 + this.variant; }

    @Override
    public String  getNameFor(int index) {
        Map<Integer, Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 4856);
        // In measure, the group key wins over the null fallback. For example, a matrix-group
        // channel gets 6456 and any other channel gets 4856.
        cap.put(this.table.matrixType.group, 6456);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public String  getCaptionFor(int index) {
        Map<Integer, Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 5256);
        cap.put(this.table.matrixType.group, 6856);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public String  getValueFor(int index) {
        Map<Integer, Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 5656);
        cap.put(this.table.matrixType.group, 7256);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public String  getTitleFor(int index) {
        Map<Integer, Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 6056);
        cap.put(this.table.matrixType.group, 7656);
        return this.labelFor(this.measure(index, cap));
    }
}
