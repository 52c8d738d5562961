/*
 * Turns the mixer's channel layout into flat numeric addresses: "/cfg/N" and "/name/N" path
 * strings and integer offsets into a parameter block. Each channel type's block is placed end to
 * end after another type's block, so the recursive slotOf, baseOf and valueAt walk that chain back
 * to type 0 and add up the lengths. Callers pick a type with setType and then an entry with
 * setLevel, which stores that entry's start in baseOffset. Every offset getter then adds a
 * per-type field offset from lookup plus a small step. slotOffset11Scaled changes the current type
 * and level itself, so any earlier selection is lost after it.
 */
package blob.device4;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.node.NodeConfig;

public class CfgPathResolver extends PathResolverBase {
    /**
     * Start of the selected entry's block; written only by setLevel through resolve, and read by
     * every offset getter.
     */
    private int baseOffset;
    /**
     * Entry index last given to setLevel; also added in namePath, namePathLevel and stepOffset25,
     * and read by ExtendedResolver.slotOf.
     */
    protected int level;

    public CfgPathResolver(AbstractMixer mixer, ChannelMap channelMap, NodeConfig nodeConfig) {
        super(mixer, channelMap, nodeConfig);
    }

    public final String cfgPathAt(int i) {
        // The path number is factory.offsetOf(2) plus i, so 40 and 3 give "/cfg/43".
        int offset = factory.offsetOf(2);
        StringBuilder append = new StringBuilder().append("/cfg/");
        offset += i;
        return append.append(offset).toString();
    }

    /**
     * This family counts on from factory.offsetOf(3) by 0 to 3; cfgPathNext4 instead uses
     * offsetOf(4) plus 1.
     */
    public final String cfgPath() {
        return new StringBuilder().append("/cfg/").append(factory.offsetOf(3)).toString();
    }

    public final String cfgPathNext() {
        return new StringBuilder().append("/cfg/").append(factory.offsetOf(3) + 1).toString();
    }

    public final String cfgPathNext2() {
        return new StringBuilder().append("/cfg/").append(factory.offsetOf(3) + 2).toString();
    }

    public final String cfgPathNext3() {
        return new StringBuilder().append("/cfg/").append(factory.offsetOf(3) + 3).toString();
    }

    public final String cfgPathNext4() {
        return new StringBuilder().append("/cfg/").append(factory.offsetOf(4) + 1).toString();
    }

    /**
     * Adds i to the first control number of channel c, so i counts entries inside c's block.
     */
    private String cfgPathFor(Channel c, int i) {
        int i2 = slotOf(c);
        StringBuilder append = new StringBuilder().append("/cfg/");
        int i3 = i2 + i;
        return append.append(i3).toString();
    }

    /**
     * First control number of effect rack slot {@code slot}: the effect slots follow the whole
     * channel table (factory.offsetOf(-1)), sixteen numbers a slot, the type selector and then its
     * fifteen parameters.
     */
    public final int slotOf(int slot) {
        return factory.offsetOf(-1) + slot * 16;
    }

    /**
     * Start of channel c's block in the control numbering. Number 0 starts at factory.offsetOf(5),
     * and each other listed number starts where the named channel's block ends, that is, its start
     * plus its length. For example, if inputType has number 0, offsetOf(5) is 100 and
     * inputType.length is 32, a number-1 channel starts at 132. Numbers without a case, such as 6,
     * give -1.
     */
    protected int slotOf(Channel c) {
        switch (c.number) {
            case 0:
                return factory.offsetOf(5);
            case 1:
                return slotOf(source.inputType) + source.inputType.length;
            case 2:
                return slotOf(source.auxType) + source.auxType.length;
            case 3:
                return slotOf(source.fxSendType) + source.fxSendType.length;
            case 4:
                return slotOf(source.groupType) + source.groupType.length;
            case 5:
                return slotOf(source.fxReturnType) + source.fxReturnType.length;
            case 7:
                return slotOf(source.dcaType) + source.dcaType.length;
            case 8:
                return slotOf(source.mixType) + source.mixType.length;
            default:
                return -1;
        }
    }

    public final String namePath() {
        // The base from baseOf for the current type, plus level, gives the path number.
        int i = baseOf(currentType);
        StringBuilder append = new StringBuilder().append("/name/");
        int i2 = i + level;
        return append.append(i2).toString();
    }

    public final String namePathAt(int i) {
        // Counts i from the end of the dcaType name block: a dcaType base of 50 with length 8 and
        // i of 2 gives "/name/60".
        int i2 = baseOf(source.dcaType);
        StringBuilder append = new StringBuilder().append("/name/");
        int i3 = (i2 + source.dcaType.length) + i;
        return append.append(i3).toString();
    }

    public final String namePathLevel() {
        // Despite the name, the result is a "/cfg/" path: slotOf(currentType) plus level.
        return cfgPathFor(currentType, level);
    }

    /**
     * Uses the same chain scheme as slotOf, for the name numbering. Number 0 starts at 1, the
     * order of types differs, and number 7 leaves twelve extra numbers after the dcaType block.
     */
    private int baseOf(Channel c) {
        switch (c.number) {
            case 0:
                return 1;
            case 1:
                return baseOf(source.inputType) + source.inputType.length;
            case 2:
                return baseOf(source.auxType) + source.auxType.length;
            case 3:
                return baseOf(source.fxSendType) + source.fxSendType.length;
            case 4:
                return baseOf(source.mainType) + source.mainType.length;
            case 5:
                return baseOf(source.fxReturnType) + source.fxReturnType.length;
            case 6:
                return baseOf(source.groupType) + source.groupType.length;
            case 7:
                return (baseOf(source.dcaType) + source.dcaType.length) + 6 + 6;
            case 8:
                return baseOf(source.mixType) + source.mixType.length;
            default:
                return -1;
        }
    }

    public final int headerOffset() {
        // Each offset getter returns baseOffset plus one field offset of the current type from
        // lookup, plus the step in its name. Both parts are valid only after setType and setLevel.
        int i = baseOffset;
        return i + lookup(24);
    }

    public final int headerOffsetNext() {
        int i = baseOffset;
        return (i + lookup(24)) + 1;
    }

    public final int headerOffsetNext2() {
        int i = baseOffset;
        return (i + lookup(24)) + 2;
    }

    public final int rootOffset() {
        return baseOffset + lookup(0);
    }

    public final int typeOffset3() {
        return baseOffset + lookup(3);
    }

    public final int typeOffset4() {
        return baseOffset + lookup(4);
    }

    public final int dataOffset5() {
        return baseOffset + lookup(5);
    }

    public final int dataOffsetNext() {
        int i = baseOffset;
        return (i + lookup(5)) + 1;
    }

    public final int indexOffset() {
        int i = baseOffset;
        return i + lookup(6);
    }

    public final int indexOffsetNext() {
        int i = baseOffset;
        return i + lookup(6) + 1;
    }

    public final int indexOffsetNext2() {
        int i = baseOffset;
        return i + lookup(6) + 2;
    }

    public final int indexOffsetPlus4() {
        int i = baseOffset;
        return i + lookup(6) + 4;
    }

    public final int indexOffsetPlus5() {
        int i = baseOffset;
        return i + lookup(6) + 5;
    }

    public final int indexOffsetPlus6() {
        int i = baseOffset;
        return i + lookup(6) + 6;
    }

    public final int typeOffset1Next() {
        int i = baseOffset;
        return (i + lookup(1)) + 1;
    }

    public final int fieldOffset22() {
        int i = baseOffset;
        return i + lookup(22);
    }

    public final int fieldOffset21() {
        int i = baseOffset;
        return i + lookup(21);
    }

    public final int fieldOffset17() {
        int i = baseOffset;
        return i + lookup(17);
    }

    public final int fieldOffset21Next() {
        int i = baseOffset;
        return (i + lookup(21)) + 1;
    }

    public final int fieldOffset21Next2() {
        int i = baseOffset;
        return (i + lookup(21)) + 2;
    }

    public final int pairOffset2() {
        int i = baseOffset;
        int lookup = lookup(2);
        // Type number 6 swaps the two members of this pair. With baseOffset 500 and lookup(2) of
        // 10, pairOffset2 gives 511 and pairOffset2Alt gives 510 for type 6, and the other way
        // round otherwise.
        return i + lookup + (this.currentType.number == 6 ? 1 : 0);
    }

    public final int pairOffset2Alt() {
        int i = baseOffset;
        int lookup = lookup(2);
        return i + lookup + (this.currentType.number == 6 ? 0 : 1);
    }

    public final int pairOffset2Next2() {
        int i = baseOffset;
        return i + lookup(2) + 2;
    }

    public final int sizeOffset7() {
        int i = baseOffset;
        return i + lookup(7);
    }

    public final int sizeOffset7Next1() {
        int i = baseOffset;
        return (i + lookup(7)) + 1;
    }

    public final int sizeOffset7Next2() {
        int i = baseOffset;
        return (i + lookup(7)) + 2;
    }

    public final int sizeOffset7Next3() {
        int i = baseOffset;
        return (i + lookup(7)) + 3;
    }

    public final int sizeOffset7Next4() {
        int i = baseOffset;
        return (i + lookup(7)) + 4;
    }

    public final int sizeOffset7Next5() {
        int i = baseOffset;
        return (i + lookup(7)) + 5;
    }

    public final int sizeOffset7Next6() {
        int i = baseOffset;
        return (i + lookup(7)) + 6;
    }

    public final int valueOffset8() {
        int i = baseOffset;
        return i + lookup(8);
    }

    public final int valueOffset8Next1() {
        int i = baseOffset;
        return (i + lookup(8)) + 1;
    }

    public final int valueOffset8Next2() {
        int i = baseOffset;
        return (i + lookup(8)) + 2;
    }

    public final int valueOffset8Next3() {
        int i = baseOffset;
        return (i + lookup(8)) + 3;
    }

    public final int valueOffset8Next4() {
        int i = baseOffset;
        return (i + lookup(8)) + 4;
    }

    public final int valueOffset8Next5() {
        int i = baseOffset;
        return (i + lookup(8)) + 5;
    }

    public final int valueOffset8Next6() {
        int i = baseOffset;
        return (i + lookup(8)) + 6;
    }

    public final int valueOffset8Next7() {
        int i = baseOffset;
        return (i + lookup(8)) + 7;
    }

    public final int tailOffset9Next() {
        int i = baseOffset;
        return (i + lookup(9)) + 1;
    }

    public final int tailOffset9Sized(int i) {
        int lookup = baseOffset + lookup(9);
        // Entries of four numbers run backwards from i = 3: i of 3 gives field 9 plus 2, and i of
        // 0 gives field 9 plus 14.
        return lookup + 2 + (((3 - i) << 2));
    }

    public final int trailerOffset20() {
        int i = baseOffset;
        return i + lookup(20);
    }

    public final int trailerOffset20Next() {
        int i = baseOffset;
        return (i + lookup(20)) + 1;
    }

    public final int trailerOffset19Next() {
        int i = baseOffset;
        return (i + lookup(19)) + 1;
    }

    public final int trailerOffset19Sized(int i) {
        int lookup = baseOffset + lookup(19);
        // Counts i single numbers on from three past field 19.
        return (lookup + 3) + i;
    }

    public final int stepOffset10(int i) {
        int lookup = baseOffset + lookup(10);
        // Entries are three numbers apart, so i of 4 lands twelve past field 10.
        return (i * 3) + lookup;
    }

    public final int stepOffset25(int i) {
        int lookup = baseOffset + lookup(25);
        int i2 = lookup + ((i * 3));
        // For type 6, setLevel keeps baseOffset at entry 0, so the level is applied here instead,
        // at 18 numbers per level. Level 2 with i of 1 gives field 25 plus 3 plus 36.
        if ((currentType.number == 6) && (level > 0)) {
            i2 += level * 18;
        }
        return i2;
    }

    public final int doubleStepOffset10(int i) {
        // Skips mixType.length three-number entries past field 10, then steps two numbers per i.
        // With length 8 and i of 1 that is field 10 plus 24 plus 2.
        return stepOffset10(source.mixType.length) + (i << 1);
    }

    public final int slotOffset11(int i) {
        int i2 = baseOffset;
        return (i2 + lookup(11)) + i;
    }

    public final int slotOffset16(int i) {
        int i2 = baseOffset;
        return (i2 + lookup(16)) + i;
    }

    public final int slotOffset13(int i) {
        int i2 = baseOffset;
        return (i2 + lookup(13)) + i;
    }

    public final int slotOffset11Scaled(int i) {
        // Selects fxSendType and its last entry, which replaces the caller's type and level. It
        // then indexes 31-number items from field 11, moved on by the start of filter 12 of
        // inputType; valueAt likewise counts 31 numbers per fxSendType entry.
        setType(source.fxSendType);
        setLevel(source.fxSendType.length - 1);
        int i2 = baseOffset;
        return (i2 + lookup(11)) + cache.getFilter(source.inputType, 12).start + (i * 31);
    }

    /**
     * Start of entry i of channel c. Number 0 begins at 1; every other listed number begins at the
     * end of another type's block, found by asking for that type's entry at its length. Entries
     * are totalSize(c) apart, so if number 0 has a total size of 50, its entry 2 starts at 101.
     * Unlisted numbers give Integer.MIN_VALUE.
     */
    private int valueAt(Channel c, int i) {
        switch (c.number) {
            case 0:
                return (1 + (i * totalSize(c)));
            case 1:
                return (valueAt(source.inputType, source.inputType.length) + (i * totalSize(c)));
            case 2:
                return (valueAt(source.auxType, source.auxType.length) + (i * totalSize(c)));
            case 3:
                // Number 3 also leaves 31 numbers for each fxSendType entry before its own
                // entries.
                return valueAt(source.fxSendType, source.fxSendType.length) + (31 * source.fxSendType.length) + (i * totalSize(c));
            case 4:
                return (valueAt(source.mainType, source.mainType.length) + (i * totalSize(c)));
            case 5:
                return (valueAt(source.fxReturnType, source.fxReturnType.length) + (i * totalSize(c)));
            case 6:
                return (valueAt(source.groupType, source.groupType.length) + (i * totalSize(c)));
            case 7:
                return (valueAt(source.dcaType, source.dcaType.length) + (i * totalSize(c)));
            case 8:
                return (valueAt(source.mixType, source.mixType.length) + (i * totalSize(c)));
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * An entry's size is the sum of the start values of its filters in the channel map; an empty
     * filter list gives 0.
     */
    private int totalSize(Channel c) {
        int i = 0;
        for (ChannelFilter channelFilter : cache.get(c)) {
            i += channelFilter.start;
        }
        return i;
    }

    public final void setType(Channel c) {
        // When the channel map has no entry for the type, this throws a RuntimeException naming
        // the type, and currentType has already been replaced by then.
        currentType = c;
        if (cache.get(currentType) == null) {
            throw new RuntimeException(new StringBuilder().append("Type not impl: ").append(c.name).toString());
        }
    }

    public final void setLevel(int i) {
        // setType must come first, because the current type's number decides which entry is
        // resolved.
        level = i;
        // type 6 always resolves its base from the first entry
        if ((currentType.number != 6) || (i <= 0)) {
            baseOffset = resolve(i);
        } else {
            baseOffset = resolve(0);
        }
    }

    public int resolve(int i) {
        // Subclasses may shift every base offset here; setLevel calls it with the entry index.
        return valueAt(currentType, i);
    }

    public final int baseSize() {
        // When any matrix types exist, the size runs to the end of the matrixType block plus 40;
        // otherwise it runs to the end of the dcaType block.
        if (source.matrixType.length > 0) {
            return (valueAt(source.matrixType, source.matrixType.length) + 40);
        }
        return valueAt(source.dcaType, source.dcaType.length);
    }

    public final int fullSize() {
        Channel c = source.mixType;
        // Adds the mixType length plus four: a base of 1000 and a length of 8 give 1012, and
        // fullSizePadded then gives 1044.
        return (baseSize() + (c.length + 2)) + 2;
    }

    public final int fullSizePadded() {
        return fullSize() + 32;
    }

    public final ChannelMap getCache() {
        // Returns the same map the resolver reads.
        return cache;
    }
}
