/*
 * Extends LabelLayout with one fixed cap per text kind that applies to every channel: 6456 for
 * names, 6856 for captions, 7256 for values and 7656 for titles. The cap is added to the position
 * that TextMetrics.measure computes, and labelFor then turns that position into the label. Run
 * widths are always 0.
 */
package blob.text2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

import java.util.HashMap;

public class BasicLayout extends LabelLayout {
    public BasicLayout(ChannelLayout layout, Channel inlet, int variant) {
        super(layout, inlet, variant);
    }

    @Override
    public final int getRunWidth(int index) { return 0; }

    @Override
    public String getNameFor(int index) {
        // Only the null key is set, so measure falls back to this cap whatever the channel's
        // group. If no channel holds the index, measure returns -1 with no cap added, and labelFor
        // receives -1.
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 6456);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public String  getCaptionFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 6856);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public String  getValueFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 7256);
        return this.labelFor(this.measure(index, cap));
    }

    @Override
    public String  getTitleFor(int index) {
        HashMap<Integer,Integer> cap;
        (cap = new HashMap<Integer, Integer>()).put(null, 7656);
        return this.labelFor(this.measure(index, cap));
    }
}
