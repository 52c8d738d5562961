package blob.slot2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.text2.TextLayout;

import java.util.HashMap;

/**
 * The "Input to Matrix Proxy" codes of the consoles built by the mixer manager: like the base
 * builder's proxy ({@link blob.slot.SlotNone}) it has no ids of its own (every id is zero) and its
 * texts resolve directly from the extended type's base.
 */
public final class SmallOffsets extends TextLayout {

    public SmallOffsets(ChannelLayout config, Channel channel, int number) {
        super(config, channel, number);
    }

    private int textBase(int lang) {
        HashMap<Integer, Integer> lookup = new HashMap<>();
        lookup.put(table.extended.group, 4096);
        return measure(lang, lookup);
    }

    public String getNameFor(int lang) {
        return labelFor(textBase(lang));
    }

    public String getValueFor(int lang) {
        return labelFor(textBase(lang) + 10752);
    }

    public String getTitleFor(int lang) {
        return labelFor(textBase(lang) + 16128);
    }

    public String getCaptionFor(int lang) {
        return labelFor(textBase(lang) + 5376);
    }

    public int getSlotOffset(int lang) {
        return 0;
    }

    public int getRunBase() {
        return 0;
    }

    public int getSlotBase() {
        return 0;
    }

    public int getRunLimit() {
        return 0;
    }

    public int getRunOffset(int lang) {
        return 0;
    }

    public int getRunWidth(int lang) {
        return 0;
    }
}
