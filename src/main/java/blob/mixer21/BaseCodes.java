package blob.mixer21;

import blob.commands2.PathFormatter;
import blob.layout.SlotLayout;
import blob.layout.SlotSource;
import blob.show.Slot;

/**
 * Builds global parameter keys that do not depend on a channel. Most are fixed codes with zero
 * fields or with caller-supplied indices.
 */
@SuppressWarnings("MagicNumber")
public class BaseCodes extends PathFormatter implements ChannelStrings {

    protected final SlotSource source;

    public BaseCodes(final SlotSource _source) {
        source = _source;
    }

    @Override
    public final String key1056() {
        return "1056";
    }

    @Override
    public final String key1058() {
        return "1058";
    }

    @Override
    public final String key1059() {
        return "1059";
    }

    @Override
    public final String key1060() {
        return "1060";
    }

    @Override
    public String key530() {
        return formatTriple(530, 0, 0);
    }

    @Override
    public String key531() {
        return formatTriple(531, 0, 0);
    }

    @Override
    public String presetCommand(Slot slot, int p) {
        return formatQuad(1024+13, p, slot.channel(), slot.index());
    }

    @Override
    public String defaultPresetCommand(Slot slot, int p) {
        return formatQuad(1024+12, p, slot.channel(), slot.index());
    }

    @Override
    public String presetCommand(Slot slot, byte p) {
        return formatQuad(1024+10, p, slot.channel(), slot.index());
    }

    @Override
    public String defaultPresetCommand(Slot slot, byte p) {
        return formatQuad(1024 + 9, p, slot.channel(), slot.index());
    }

    @Override
    public String savePresetCommand(Slot slot, int p) {
        // The channel field is always 1 here, whatever slot.channel() holds. The int p is narrowed
        // to a byte.
        return formatQuad(1024+24, (byte)p, 1, slot.index());
    }

    @Override
    public String clearPresetCommand(Slot slot) {
        return formatQuad(1024+26, 0, 1, slot.index());
    }

    @Override
    public String key1051() {
        return formatPair2(1024+27, 0);
    }

    @Override
    public String spareKey1051() {
        return null;
    }

    @Override
    public String key521(int p) {
        return formatQuad(520+1, 0, 0, p);
    }

    @Override
    public String key525(int p) {
        return formatQuad(520+5, 0, 0, p);
    }

    @Override
    public String key526(int p) {
        return formatQuad(520+6, 0, 0, p);
    }

    @Override
    public String key529() {
        return formatPair2(520+9, 0);
    }

    @Override
    public String key778() {
        return formatTriple(770+8, 0, 0);
    }

    @Override
    public String spareKey778() {
        return null;
    }

    @Override
    public String spareKey778For(int index) {return null;}

    @Override
    public String getRoutingPath(int _chamt, int _fadesel) {
        return formatTriple(5889+8, _chamt, _fadesel);
    }

    @Override
    public String key5395() {
        return "5395";
    }
    @Override
    public String key5387() {
        return "5387";
    }
    @Override
    public String key5396() {
        return "5396";
    }
    @Override
    public String key5388() {
        return "5388";
    }
    @Override
    public String key5390() {
        return "5390";
    }
    @Override
    public String key5391() {
        return "5391";
    }
    @Override
    public String key5392() {
        return "5392";
    }
    @Override
    public String key5393() {
        return "5393";
    }
    @Override
    public String key5389() {
        return "5389";
    }
    @Override
    public String key5131() {
        return "5131";
    }

    @Override
    public String key5397() {
        return "5397";
    }

    @Override
    public String key5398() {
        return "5398";
    }
    @Override
    public String key1807() {
        return formatTriple(1792 + 15, 106, 0);
    }

    public String key8201(int index) {
        return formatPair2(8196 + 5, index);
    }

    public String key8202(int index) {
        return formatTriple(8196+6, index, 0);
    }

    @Override
    public String key1815For(int uiButton) {
        return formatPair2(1792+23, uiButton);
    }

    public String key3081(int _slot, int _type) {
        return formatTriple(3072+9, _slot, _type);
    }

    public String key3082(int _dur, int _idx) {
        return formatTriple(3072+10, _dur, _idx);
    }

    public String key3083(int _x, int _y) {
        return formatTriple(3072+11, _x, _y);
    }

    public int code2825() {
        return 2825;
    }

    public int code2826() {
        return 2826;
    }

    public String key777(int _fademod) {
        return formatTriple(777, _fademod, 0);
    }

    @Override
    public String key5400() {
        return formatTriple(5408-8, 0, 0);
    }
    @Override
    public String key5401() {
        return formatTriple(5408-7, 0, 0);
    }
    @Override
    public String key5402() {
        return formatTriple(5408-6, 0, 0);
    }
    @Override
    public String key5403() {
        return formatTriple(5408-5, 0, 0);
    }

    @Override
    public String key2827(int index) {
        return formatPair2(2827, index);
    }

    public String key265() {
        return "265";
    }

    public String key266() {
        return "266";
    }

    public String key267() {
        return "267";
    }

    public final String bankKey() {
        final SlotLayout layout = source.current();
        // The code comes from whichever layout the source currently holds, so the result can
        // change between calls.
        return formatPair2(layout.lookup(layout.bankIndex), 0);
    }

    public final String sectionKey() {
        final SlotLayout layout = source.current();
        return formatPair2(layout.lookup(layout.sectionIndex), 0);
    }

    public String spareSectionKey() {
        return null;
    }

    public final String slotKey() {
        final SlotLayout layout = source.current();
        return formatTriple(layout.lookup(layout.slotIndex), 0, 0);
    }

    public String key13065() {
        // (13056 + 7) + 2 gives code 13065, with a fixed second field of 1.
        return formatPair2((13056+7)+2, 1);
    }

    public String key2316() {
        return "2316";
    }

    public String spareKey2316() {
        return null;
    }

    public String spareKeyFor(int index) {
        return null;
    }

    public String spareLabelFor(int index) {
        return null;
    }

    public String spareTitleFor(int index) {
        return null;
    }

    public String spareNoteFor(int index) {
        return null;
    }

    public String spareFlagKey(int _chan, boolean _val) {
        return null;
    }

    public String spareTextFor(int index) {
        return null;
    }

    public String spareTagFor(int index) {
        return null;
    }

    public String spareMarkFor(int index) {
        return null;
    }


    @Override
    public String key5644() {
        return "5644";
    }

    @Override
    public String key5641(int p) {
        return formatTriple(5641, p, 0);
    }

    @Override
    public String key5642(int p) {
        return formatTriple(5642, p, 0);
    }

    @Override
    public String key5643(int p) {
        return formatTriple(5643, p, 0);
    }

    @Override
    public String key5645(int p) {
        return formatTriple(5645, p, 0);
    }

    @Override
    public String key5646(int p) {
        return formatTriple(5646, p, 0);
    }

    @Override
    public String key5649() {
        return "5649";
    }

    public String key5407() {
        return "5407";
    }

    public static String key1811() {
        return "1811";
    }

    public static String key1813() {
        return "1813";
    }

    public static String key1812() {
        return "1812";
    }

    public static String key1815() {
        return "1815";
    }

    public static String key1814() {
        return "1814";
    }

    public static String key1816() {
        return "1816";
    }

}
