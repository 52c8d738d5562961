/*
 * Builds the string keys that address one channel strip's parameters: nearly every getter passes a
 * fixed numeric code and the channel's baseOffset() to PathFormatter's formatTriple or
 * formatSlashPair. baseOffset() is recomputed on each call from the ChannelBuilder's current
 * sequence and channel type, so the keys follow any change to that shared source. Channels whose
 * group is 8 switch a few keys to other codes, while the name and colour labels pick their subtree
 * through buildPrefix(). Block paths are derived from the overridden offsetFor(), and the two
 * nested ModuleContext classes capture the base offset once, when they are created. Several
 * getters return null, so callers must check the result.
 */
package blob.mixer21;

import blob.commands2.PathFormatter;
import blob.mixer14.Channel;
import blob.pipeline.ChannelBuilder;

/**
 * Channel path keys built from the channel's base offset. Channels of type 8 use their own
 * codes for some of the keys.
 */
public final class ChannelLabels extends BaseChannelStrings {
    /**
     * Only stores the builder in the base class; nothing is computed here, so every getter reads
     * the builder's sequence and channel type at the moment it is called.
     */
    public ChannelLabels(ChannelBuilder<?> dataSource) {
        super(dataSource);
    }

    /**
     * The tag is followed by buildPrefix(): a type-8 channel with sequence 3 gets "/1/3", a type-3
     * channel with sequence 2 gets "/0/66" (2 + 64), and an unknown type gets "/0/-1" because
     * baseOffset() returns -1.
     */
    @Override
    public final String getChannelNameLabel() {
        StringBuilder label = new StringBuilder();
        label.append("#chName");
        label.append(buildPrefix());
        return label.toString();
    }

    @Override
    public final String getChannelColorLabel() {
        // Same prefix rule as the name label; only the tag differs.
        StringBuilder label = new StringBuilder();
        label.append("#chCol");
        label.append(buildPrefix());
        return label.toString();
    }

    @Override
    public final String getPath1803() {
        // This test reads channel.group, not the channel.number that baseOffset() and
        // buildPrefix() switch on; a group-8 channel uses code 1819 with third value 0 instead of
        // 1803 with 32.
        if (this.dataSource.channel.group == 8) {
            return formatTriple(1819, this.baseOffset(), 0);
        }
        return formatTriple(1803, this.baseOffset(), 32);
    }

    @Override
    public final String getPath1801() {
        int code;
        // Group 8 selects code 1817 instead of 1801; the third value stays 0 in both cases.
        if (this.dataSource.channel.group == 8) {
            code = 1817;
        } else {
            code = 1801;
        }
        return formatTriple(code, this.baseOffset(), 0);
    }

    /**
     * Unlike getPath1801 and getPath1803, this key and getPath1805 have no group-8 variant and
     * always pass third value 32.
     */
    @Override
    public final String getPath1802() {
        return formatTriple(1802, this.baseOffset(), 32);
    }

    @Override
    public final String getPath1805() {
        return formatTriple(1805, this.baseOffset(), 32);
    }

    @Override
    public final String getPath5385() {
        int code = 5385;
        // Group 8 moves this key to the next code, 5386, with the same offset and third value.
        if (this.dataSource.channel.group == 8) {
            code = 5386;
        }
        return formatTriple(code, this.baseOffset(), 0);
    }

    /**
     * Uses the two-part form, which takes only the code and the base offset and no third value.
     */
    @Override
    public final String getPath3084() {
        return formatSlashPair(3084, this.baseOffset());
    }

    @Override
    public final String getPath3085() {
        return formatSlashPair(3085, this.baseOffset());
    }

    @Override
    public final String getPath3594() {
        return formatSlashPair(3594, this.baseOffset());
    }

    @Override
    public final String getPath3593() {
        return formatSlashPair(3593, this.baseOffset());
    }

    @Override
    public final String getPath3595() {
        return formatSlashPair(3595, this.baseOffset());
    }

    /**
     * typeByte reads the number of the channel passed in, not the builder's channel. A type-2
     * channel with index 1 gives 1 + 35 = 36, a type-5 channel gives the index unchanged, and
     * unlisted types give 32 whatever the index. The byte cast wraps once the sum passes 127.
     */
    @Override
    public final String getChannelPath1802(Channel channel, int index, int value) {
        byte type = typeByte(channel, index);
        return formatTriple(1802, this.baseOffset(), type);
    }

    @Override
    public final String getChannelPath1803(Channel channel, int index, int value) {
        byte type = typeByte(channel, index);
        return formatTriple(1803, this.baseOffset(), type);
    }

    @Override
    public final String getChannelPath1804(Channel channel, int index, int value) {
        byte type = typeByte(channel, index);
        return formatTriple(1804, this.baseOffset(), type);
    }

    @Override
    public final String getChannelPath1805(Channel channel, int index) {
        byte type = typeByte(channel, index);
        return formatTriple(1805, this.baseOffset(), type);
    }

    /**
     * Returns null, as do the talkback, oscillator, polarity, trim, width, stereo-link, automation
     * and DCA getters, so callers must test for null before using the key.
     */
    @Override
    public final String getMonitorPath() {
        return null;
    }

    @Override
    public final String getTalkbackPath() {
        return null;
    }

    @Override
    public final String getOscillatorPath() {
        return null;
    }

    @Override
    public final String getBanLabel() {
        return formatSlashPair(5130, this.baseOffset());
    }

    @Override
    public final String getKickLabel() {
        return formatSlashPair(5129, this.baseOffset());
    }

    /**
     * Each call builds a new key object holding the base offset as it is now. If the builder's
     * sequence or type changes later, objects made earlier keep the old offset.
     */
    @Override
    public final ModuleContext getRankKeys() {
        return new ChannelRankKeys(this.baseOffset());
    }

    @Override
    public final String getPolarityPath() {
        return null;
    }

    @Override
    public final String getTrimPath() {
        return null;
    }

    @Override
    public final String getWidthPath() {
        return null;
    }

    @Override
    public final String getStereoLinkPath() {
        return null;
    }

    @Override
    public final String getCommentLabel() {
        return "";
    }

    /**
     * Same capture rule as getRankKeys, with the 4900-series codes.
     */
    @Override
    public final ModuleContext getRoleKeys() {
        return new ChannelRoleKeys(this.baseOffset());
    }

    @Override
    public final String getPath3849() {
        return formatSlashPair(3849, this.baseOffset());
    }

    @Override
    public final String getPath3853() {
        return formatSlashPair(3853, this.baseOffset());
    }

    @Override
    public final String getPath3855() {
        return formatSlashPair(3855, this.baseOffset());
    }

    @Override
    public final String getPath3854() {
        return formatSlashPair(3854, this.baseOffset());
    }

    /**
     * Every getter for codes 4873 to 4906 passes third value 0 and has no group-8 variant; only
     * the code changes.
     */
    @Override
    public final String getPath4873() {
        return formatTriple(4873, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4875() {
        return formatTriple(4875, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4876() {
        return formatTriple(4876, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4877() {
        return formatTriple(4877, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4878() {
        return formatTriple(4878, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4879() {
        return formatTriple(4879, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4880() {
        return formatTriple(4880, this.baseOffset(), 0);
    }

    @Override
    public final String getSymbolLabel() {
        return "";
    }

    @Override
    public final String getPath4904() {
        return formatTriple(4904, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4906() {
        return formatTriple(4906, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4905() {
        return formatTriple(4905, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4874() {
        return formatTriple(4874, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4885() {
        return formatTriple(4885, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4886() {
        return formatTriple(4886, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4887() {
        return formatTriple(4887, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4888() {
        return formatTriple(4888, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4889() {
        return formatTriple(4889, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4890() {
        return formatTriple(4890, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4891() {
        return formatTriple(4891, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4892() {
        return formatTriple(4892, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4893() {
        return formatTriple(4893, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4894() {
        return formatTriple(4894, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4895() {
        return formatTriple(4895, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4881() {
        return formatTriple(4881, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4882() {
        return formatTriple(4882, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4883() {
        return formatTriple(4883, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4884() {
        return formatTriple(4884, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4896() {
        return formatTriple(4896, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4897() {
        return formatTriple(4897, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4898() {
        return formatTriple(4898, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4899() {
        return formatTriple(4899, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4900() {
        return formatTriple(4900, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4901() {
        return formatTriple(4901, this.baseOffset(), 0);
    }

    @Override
    public final String getPath4902() {
        return formatTriple(4902, this.baseOffset(), 0);
    }

    @Override
    public final String getAutomationPath() {
        return null;
    }

    @Override
    public final String getPath4375() {
        return formatSlashPair(4375, this.baseOffset());
    }

    /**
     * The code comes from offsetFor(idx) below, which adds 4361. For idx 2 that is 4361 + 4 + 3 =
     * 4368, so this method uses 4369, getBlockPath uses 4368, and the Offset2 and Offset3 variants
     * use 4370 and 4371.
     */
    @Override
    public final String getBlockPathOffset1(int idx, int param) {
        return formatSlashPair(this.offsetFor(idx) + 1, this.baseOffset());
    }

    @Override
    public final String getBlockPath(int idx, int param) {
        return formatSlashPair(this.offsetFor(idx) + 0, this.baseOffset());
    }

    @Override
    public final String getBlockPathOffset2(int idx, int param) {
        return formatSlashPair(this.offsetFor(idx) + 2, this.baseOffset());
    }

    @Override
    public final String getBlockPathOffset3(int idx, int param) {
        return formatSlashPair(this.offsetFor(idx) + 3, this.baseOffset());
    }

    @Override
    public final String getDcaPath(int index) {
        return null;
    }

    /**
     * Block offsets of this channel start at 4361.
     */
    @Override
    public final int offsetFor(int idx) {
        // The block getters call this override, so idx 0 maps to 4361, idx 1 to 4365, and each
        // further idx adds 3. A negative idx falls into the base default branch: idx -1 gives 4361
        // + 4 - 6 = 4359.
        return 4361 + super.offsetFor(idx);
    }

    @Override
    public final String getPath4617() {
        return formatSlashPair(4617, this.baseOffset());
    }

    /**
     * Unlike most getters, the third value is the caller's idx, passed through unchecked;
     * getPath1818 and getPath1816 do the same.
     */
    @Override
    public final String getPath4619(int idx) {
        return formatTriple(4619, this.baseOffset(), idx);
    }

    @Override
    public final String getPath1818(int idx) {
        return formatTriple(1818, this.baseOffset(), idx);
    }

    @Override
    public final String getPath4105() {
        return formatTriple(4105, this.baseOffset(), 0);
    }

    @Override
    public final String getPath1816(int idx) {
        return formatTriple(1816, this.baseOffset(), idx);
    }

    @Override
    public final String getPath3851() {
        return formatSlashPair(3851, this.baseOffset());
    }

    @Override
    public final String getPath3852() {
        return formatSlashPair(3852, this.baseOffset());
    }

    @Override
    public final String getPath3337() {
        return formatTriple(3337, this.baseOffset(), 0);
    }

    @Override
    public final String getPath3346() {
        return formatTriple(3346, this.baseOffset(), 0);
    }

    @Override
    public final String getPath3345() {
        return formatTriple(3345, this.baseOffset(), 0);
    }

    @Override
    public final String getPath3347() {
        return formatTriple(3347, this.baseOffset(), 0);
    }

    /** The input the strip takes its signal from, by its index in its input group (code chosen, see the README). */
    @Override
    public final String getSourceIndex() {
        return formatSlashPair(3072, this.baseOffset());
    }

    /** The input group of the strip's source (MixerDevice.createInputGroups' keys; code chosen, see the README). */
    @Override
    public final String getSourceGroup() {
        return formatSlashPair(3073, this.baseOffset());
    }

    /** The strip's insert on switch (code chosen, see the README). */
    public final String getInsertOn() {
        return formatSlashPair(3074, this.baseOffset());
    }

    /** The source the strip's insert returns from: part 0 its index, 1 its source type (codes chosen, see the README). */
    public final String getInsertSource(int part) {
        // part is added to 3075 with no range check, so part 0 gives 3075, part 1 gives 3076, and
        // any other value reaches a neighbouring code, such as 3077 for part 2.
        return formatSlashPair(3075 + part, this.baseOffset());
    }

    /**
     * Paths 3856 to 3859 for a channel offset.
     */
    public static final class ChannelRankKeys extends PathFormatter implements ModuleContext {
        /**
         * Copied once at construction and never refreshed, so the keys stay tied to the base
         * offset at the time getRankKeys() ran.
         */
        private final int offset;

        public ChannelRankKeys(int offset) {
            this.offset = offset;
        }

        /**
         * sidechainName takes the highest code, 3859, while freqKey, freqParam and typeParam take
         * 3856, 3857 and 3858 in that order.
         */
        @Override
        public final String sidechainName() {
            return formatSlashPair(3859, this.offset);
        }

        @Override
        public final String freqKey() {
            return formatSlashPair(3856, this.offset);
        }

        @Override
        public final String freqParam() {
            return formatSlashPair(3857, this.offset);
        }

        @Override
        public final String typeParam() {
            return formatSlashPair(3858, this.offset);
        }
    }

    /**
     * Paths 4900 to 4903 for a channel offset.
     */
    public static final class ChannelRoleKeys extends PathFormatter implements ModuleContext {
        /**
         * Same capture rule as ChannelRankKeys. Codes 4900 to 4902 are also used by getPath4900 to
         * getPath4902, but those go through formatTriple with third value 0 rather than
         * formatSlashPair.
         */
        private final int offset;

        public ChannelRoleKeys(int offset) {
            this.offset = offset;
        }

        /**
         * As in ChannelRankKeys, sidechainName takes the top code, 4903, and the other three take
         * 4900 to 4902 in order.
         */
        @Override
        public final String sidechainName() {
            return formatSlashPair(4903, this.offset);
        }

        @Override
        public final String freqKey() {
            return formatSlashPair(4900, this.offset);
        }

        @Override
        public final String freqParam() {
            return formatSlashPair(4901, this.offset);
        }

        @Override
        public final String typeParam() {
            return formatSlashPair(4902, this.offset);
        }
    }
}
