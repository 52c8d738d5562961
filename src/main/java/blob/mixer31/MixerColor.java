/*
 * Defines named mixer colours that carry a key, and a packed colour computed from that key when
 * each one is built. forIndex builds the predefined colours, all lists twelve of them in a fixed
 * order, and fromKey builds a placeholder. The copy constructor re-indexes an existing colour.
 */
package blob.mixer31;

import blob.choice.TextChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * A named mixer color.
 */
public final class MixerColor extends TextChoice {
    /**
     * Holds the constructor's odd argument, not its channel argument.
     */
    public final int channel;
    public final int offset;
    public final String key;
    /**
     * True only when the colour comes from fromKey or is copied from a placeholder.
     */
    public final boolean placeholder;
    /**
     * The colour itself as a packed ARGB value (color.Color2's packing), from the colour's key; 0
     * for a placeholder or a key without a colour.
     */
    public final int color;

    /**
     * Keeps the other colour's name, key, channel and placeholder flag, and resets offset to 0.
     * Because the key is the same, the packed colour comes out equal.
     */
    public MixerColor(int idx, int second, MixerColor other) {
        this(idx, second, other.value, other.key, other.channel, 0, other.placeholder);
    }

    public MixerColor(int idx, int channel, String name, String key, int odd, int offset) {
        this(idx, channel, name, key, odd, offset, false);
    }

    /**
     * The channel argument goes to the superclass, while odd is what the channel field stores. The
     * null check comes first because a switch on a null String throws NullPointerException.
     */
    private MixerColor(int idx, int channel, String name, String key, int odd, int offset, boolean placeholder) {
        super(name, idx, channel);
        this.key = key;
        this.placeholder = placeholder;
        this.channel = odd;
        this.offset = offset;
        this.color = placeholder || key == null ? 0 : packedColorOf(key);
    }

    /**
     * The packed ARGB value of a colour key: the theme's base colours (theme.BaseTheme) where it
     * has one, plain values for the others.
     */
    static int packedColorOf(String key) {
        // Matching is exact and case-sensitive, so a key such as "Mixer-Red" falls to the default.
        switch (key) {
            case "mixer-red": return blob.color.Color2.ofRgb(211, 41, 41).packed;
            case "mixer-green": return blob.color.Color2.ofRgb(65, 221, 41).packed;
            case "mixer-blue": return blob.color.Color2.ofRgb(41, 101, 211).packed;
            case "mixer-white": return blob.color.Color2.ofRgb(255, 255, 255).packed;
            case "mixer-yellow": return blob.color.Color2.ofRgb(246, 239, 75).packed;
            case "mixer-black": return blob.color.Color2.ofRgb(0, 0, 0).packed;
            case "mixer-cyan": return blob.color.Color2.ofRgb(41, 211, 197).packed;
            case "mixer-purple": return blob.color.Color2.ofRgb(128, 64, 192).packed;
            case "mixer-orange": return blob.color.Color2.ofRgb(255, 140, 0).packed;
            case "mixer-magenta": return blob.color.Color2.ofRgb(229, 101, 216).packed;
            case "mixer-teal": return blob.color.Color2.ofRgb(0, 128, 128).packed;
            case "mixer-gray": return blob.color.Color2.ofRgb(128, 128, 128).packed;
            default: return 0;
        }
    }

    /**
     * The colour is always 0 whatever the key, because the placeholder flag skips the lookup.
     */
    public static MixerColor fromKey(String key) {
        return new MixerColor(0,Integer.MIN_VALUE, "", key,0, 0,true);
    }

    /**
     * Returns the predefined color for an index.
     */
    public static MixerColor forIndex(int idx) {
        // Each call returns a new instance whose idx, channel and odd values are all the same
        // number. There is no case 6, so 6, negatives and values above 12 all throw.
        switch (idx) {
            case 0: return new MixerColor(0, 0, "Red", "mixer-red", 0, 0);
            case 1: return new MixerColor(1, 1, "Green", "mixer-green",1,0);
            case 2: return new MixerColor(2, 2, "Blue", "mixer-blue",2,0);
            case 3: return new MixerColor(3, 3, "White", "mixer-white",3, 0);
            case 4: return new MixerColor(4, 4, "Yellow", "mixer-yellow",4, 0);
            case 5: return new MixerColor(5, 5, "Black", "mixer-black",5, 0);
            case 7: return new MixerColor(7, 7, "Cyan", "mixer-cyan", 7, 0);
            case 8: return new MixerColor(8, 8, "Purple", "mixer-purple", 8, 0);
            case 9: return new MixerColor(9, 9, "Orange", "mixer-orange", 9, 0);
            case 10: return new MixerColor(10, 10, "Magenta", "mixer-magenta",10, 0);
            case 11: return new MixerColor(11, 11, "Teal", "mixer-teal", 11, 0);
            case 12: return new MixerColor(12, 12, "Gray", "mixer-gray",12, 0);
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * Returns twelve new colours in display order: Blue, Cyan, Green, Yellow, Orange, Red,
     * Magenta, Purple, Teal, Black, Gray and White. Index 6 is never requested, so no exception is
     * thrown.
     */
    public static List<MixerColor> all() {
        List<MixerColor> colors = new ArrayList<>();
        colors.add(forIndex(2));
        colors.add(forIndex(7));
        colors.add(forIndex(1));
        colors.add(forIndex(4));
        colors.add(forIndex(9));
        colors.add(forIndex(0));
        colors.add(forIndex(10));
        colors.add(forIndex(8));
        colors.add(forIndex(11));
        colors.add(forIndex(5));
        colors.add(forIndex(12));
        colors.add(forIndex(3));
        return colors;
    }
}
