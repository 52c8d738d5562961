/*
 * Builds the parameter address strings for one console channel: Preset.resolve gives a preset
 * number and Preset.format joins it with a one-based parameter index. The channel's type number
 * and its sequence within that type choose both, offset by the channel-type counts of the
 * builder's owner data. There are three anchors. resolveBase serves on, level and pan,
 * resolveSendIndex serves per-bus sends and names, and resolveRoot serves processing rows, blocks
 * and fields, which are indexed after headerLength. The named getters at the end map onto these
 * numbered formatters, and types without an address give null.
 */
package blob.siview;

import blob.mixer31.AbstractMixer;
import blob.pipeline.ChannelBuilder;
import blob.preset.Preset;

public class SiMessageFormatter implements Preset {

    /**
     * Its channel number and sequence drive every switch below.
     */
    protected final ChannelBuilder<?> source;
    /**
     * Taken once from the builder, but the type lengths are read again on every call, so later
     * changes to the counts move the addresses.
     */
    protected final AbstractMixer sourceConfig;

    public SiMessageFormatter(ChannelBuilder<?> builder) {
        source = builder;
        sourceConfig = builder.ownerData;
    }

    /** The console model whose channel counts the addresses are built from. */
    public final AbstractMixer getConfig() {
        return sourceConfig;
    }

    /**
     * The address of the channel's pairing flag, which the mix strips follow (strips3.MixChannel);
     * null where the channel has none.
     */
    public final String createLayout() {
        return getRouteEnabled();
    }

    public String buildSendAddress() {
        int offsetParam;
        // Only numbers 4 and 7 have this address: with 14 mixes and 4 matrices, number 4 at
        // sequence 0 gives 14*3 + 4*2 + 1 = 51 and number 7 gives 14*4 + 8 + 1 = 65, both under
        // the base preset.
        switch (source.channel.number) {

            case 4: {
                int inputSends = sourceConfig.mixType.length * 3 + (sourceConfig.matrixType.length << 1);
                offsetParam = inputSends + 1 + source.sequence;
                break;
            }

            case 7: {
                int inputSends = (sourceConfig.mixType.length << 2) + (sourceConfig.matrixType.length << 1);
                offsetParam = inputSends + 1 + source.sequence;
                break;
            }

            default:
                return null;
        }

        return Preset.format(resolveBase(), offsetParam);
    }

    @Override
    public final String getOn(int tab, int param) {
        // Number 6 places the flag after the mix block, so param 0, sequence 0 and 14 mixes give
        // index 15. Numbers 0, 1 and 4 ignore param and use their own position from formatRaw, and
        // numbers 7 and 8 throw in resolveSendIndex.
        if (source.channel.number == 6)
            return Preset.format(resolveSendIndex(tab), param + source.sequence + sourceConfig.mixType.length + 1);

        return formatRaw(resolveSendIndex(tab));
    }

    @Override
    public final String getLevel(int param) {
        return getSendLevel(param, 0);
    }

    @Override
    public final String getSendLevel(int tab, int param) {
        // With 14 mixes and 4 matrices, number 4 at param 0 and sequence 0 gives 18, and number 6
        // gives 18 + 1 + 13 = 32. Numbers 0 and 1 go through computeOffset, while 7 and 8 throw in
        // resolveSendIndex, which is evaluated first.
        if (source.channel.number == 4) {
            return Preset.format(resolveSendIndex(tab), param + source.sequence + sourceConfig.mixType.length + sourceConfig.matrixType.length);
        }

        if (source.channel.number == 6) {
            return Preset.format(resolveSendIndex(tab), param + source.sequence + sourceConfig.mixType.length + sourceConfig.matrixType.length + 1 + 13);
        }

        return Preset.format(resolveSendIndex(tab), computeOffset(param));
    }

    @Override
    public String getName(int tab) {
        int slots = sourceConfig.inputType.length;
        slots += sourceConfig.auxType.length;

        // Adds the input and aux counts to the channel's first index: number 0, sequence 0, with
        // 54 inputs and 6 aux gives 61 + 60 = 121; number 1 gives 115 + 60 = 175.
        int off = computeOffset(0);
        off += slots;

        return Preset.format(resolveSendIndex(tab), off);
    }

    @Override
    public final String getActive() {
        // Number 0 at sequence 2 gives index 3, and number 7 is shifted past the mixes, so
        // sequence 0 with 14 mixes gives 15.
        return formatRaw(resolveBase());
    }

    @Override
    public String formatBase() {
        int preset = resolveBase();
        int param = 1 + source.sequence;

        // With 54 inputs, 6 aux and an empty dcaType, number 0 at sequence 0 gives 1 + 120 + 54 =
        // 175 and number 1 gives 229, and a non-empty dcaType adds another 60. With 14 mixes and 4
        // matrices, number 4 gives 1 + 54 + 14 = 69 and number 7 gives 83. Other numbers have no
        // such address.
        switch (source.channel.number) {
            case 0:
            case 1:
                param += (sourceConfig.inputType.length + sourceConfig.auxType.length) * 2 + sourceConfig.inputType.length;

                if (sourceConfig.dcaType.length > 0) {
                    param += sourceConfig.inputType.length + sourceConfig.auxType.length;
                }

                if (source.channel.number == 1)
                    param += sourceConfig.inputType.length;
                break;

            case 4:
            case 7:
                param += (sourceConfig.mixType.length + (sourceConfig.matrixType.length)) * 3 + sourceConfig.mixType.length;

                if (source.channel.number == 7)
                    param += sourceConfig.mixType.length;
                break;

            default:
                return null;
        }

        return Preset.format(preset, param);
    }

    @Override
    public final String formatNone() {
        return null;
    }

    @Override
    public final String getLevelMain() {
        // For example, number 4 at sequence 0 with 14 mixes and 4 matrices gives index 19 under
        // the base preset.
        return Preset.format(resolveBase(), computeOffset(0));
    }

    @Override
    public String getChannelName() {

        int offset = 0;
        // Names sit under preset 0x3E for numbers 0 and 1, under 0x3F for 4, 6 and 7, and under
        // 0x44 for 8, with the second type of each pair shifted past the first type's count. Other
        // numbers give null.
        switch (source.channel.number) {
            case 0:
                return Preset.format(Preset.resolve(0, 0x3E), source.sequence + 1 + offset);

            case 1:
                offset = sourceConfig.inputType.length;
                return Preset.format(Preset.resolve(0, 0x3E), source.sequence + 1 + offset);

            case 4:
                return Preset.format(Preset.resolve(0, 0x3F), source.sequence + 1 + offset);

            case 7:
                offset = sourceConfig.mixType.length;
                return Preset.format(Preset.resolve(0, 0x3F), source.sequence + 1 + offset);

            case 6: {
                // Sequence 0 gets offset 1 and sequence 1 gets offset 2, so with 14 mixes and 4
                // matrices the indexes are 19 and 21, skipping 20.
                offset = source.sequence == 1 ? 2 : 1;
                offset += sourceConfig.mixType.length;
                offset += sourceConfig.matrixType.length;
                return Preset.format(Preset.resolve(0, 0x3F), source.sequence + offset);
            }

            case 8:
                return Preset.format(Preset.resolve(0, 0x44), source.sequence + 1);
        }

        return null;
    }

    private String formatRaw(int preset) {
        // Numbers 0, 4, 6 and 8 use sequence + 1, number 1 is shifted past the inputs and 7 past
        // the mixes, and other numbers return null.
        switch (source.channel.number) {
            case 0:
                return Preset.format(preset, source.sequence + 1);

            case 1:
                return Preset.format(preset, source.sequence + sourceConfig.inputType.length + 1);

            case 4:
            case 6:
                return Preset.format(preset, source.sequence + 1);

            case 7:
                return Preset.format(preset, source.sequence + sourceConfig.mixType.length + 1);

            case 8:
                return Preset.format(preset, source.sequence + 1);
        }

        return null;
    }

    @Override
    public final String formatField1() {
        // Processing fields sit under the root preset after headerLength, and field 1 is at
        // headerLength + 7: index 14 for number 0 and 7 for number 4.
        int preset = resolveRoot();
        int offset = 1 + headerLength() + 6;
        return Preset.format(preset, offset);
    }

    @Override
    public final String formatField2() {
        int preset = resolveRoot();
        // Fields 2 to 7 and 11 to 13 are at headerLength + 21 + n, so field 2 of number 0 is 30.
        int third = headerLength() + 6 + 15 + 2;
        return Preset.format(preset, third);
    }

    @Override
    public final String formatField3() {
        int preset = resolveRoot();
        int four = headerLength() + 6 + 15 + 3;
        return Preset.format(preset, four);
    }

    @Override
    public final String formatField4() {
        int preset = resolveRoot();
        int five = headerLength() + 6 + 15 + 4;
        return Preset.format(preset, five);
    }

    @Override
    public final String formatField5() {
        int preset = resolveRoot();
        int six = headerLength() + 6 + 15 + 5;
        return Preset.format(preset, six);
    }

    @Override
    public final String formatField6() {
        int preset = resolveRoot();
        int six = headerLength() + 6 + 15 + 6;
        return Preset.format(preset, six);
    }

    @Override
    public final String formatField7() {
        int preset = resolveRoot();
        int field = headerLength() + 6 + 15 + 7;
        return Preset.format(preset, field);
    }

    @Override
    public final String formatField11() {
        int preset = resolveRoot();
        int field = headerLength() + 6 + 15 + 11;
        return Preset.format(preset, field);
    }

    @Override
    public final String formatField12() {
        int preset = resolveRoot();
        int field = headerLength() + 6 + 15 + 12;
        return Preset.format(preset, field);
    }

    @Override
    public final String formatField13() {
        int preset = resolveRoot();
        int field = headerLength() + 6 + 15 + 13;
        return Preset.format(preset, field);
    }

    @Override
    public final String formatItem(int param) {
        // formatItemNext, formatItem2 and getBandType add 1, 2 and 3 to this same base.
        return Preset.format(resolveRoot(), computeAddress(param));
    }

    @Override
    public final String formatItemNext(int param) {
        return Preset.format(resolveRoot(), computeAddress(param) + 1);
    }

    @Override
    public final String formatItem2(int param) {
        return Preset.format(resolveRoot(), computeAddress(param) + 2);
    }

    @Override
    public final String getBandType(int param) {
        return Preset.format(resolveRoot(), computeAddress(param) + 3);
    }

    @Override
    public final String formatRow1() {
        // Rows 1 to 7 are the first indexes under the root preset; for numbers 0 and 1 they fill
        // the 7-index header exactly. For numbers with headerLength 0, row n and block n share
        // index n.
        return Preset.format(resolveRoot(), 1);
    }

    @Override
    public final String formatRow2() {
        return Preset.format(resolveRoot(), 2);
    }

    @Override
    public final String formatRow3() {
        return Preset.format(resolveRoot(), 3);
    }

    @Override
    public final String formatRow4() {
        return Preset.format(resolveRoot(), 4);
    }

    @Override
    public final String formatRow5() {
        return Preset.format(resolveRoot(), 5);
    }

    @Override
    public final String formatRow6() {
        return Preset.format(resolveRoot(), 6);
    }

    @Override
    public final String formatRow7() {
        return Preset.format(resolveRoot(), 7);
    }

    @Override
    public final String formatUnused() {
        return null;
    }

    @Override
    public final String formatBlock1() {
        int preset = resolveRoot();
        // Block n is at n + headerLength, so block 1 of number 0 is 8 and block 22 is 29, just
        // below field 2 at 30.
        int param = 1 + headerLength();

        return Preset.format(preset, param);
    }

    @Override
    public final String formatBlock2() {
        int preset = resolveRoot();
        int param = 2 + headerLength();

        return Preset.format(preset, param);
    }

    @Override
    public final String formatBlock3() {
        int preset = resolveRoot();
        int param = 3 + headerLength();

        return Preset.format(preset, param);
    }

    @Override
    public final String formatBlock4() {
        int preset = resolveRoot();
        int param = 4 + headerLength();

        return Preset.format(preset, param);
    }

    @Override
    public final String formatBlock5() {
        int preset = resolveRoot();
        int param = 5 + headerLength();

        return Preset.format(preset, param);
    }

    @Override
    public final String formatBlock6() {
        int preset = resolveRoot();
        int param = 6 + headerLength();

        return Preset.format(preset, param);
    }

    @Override
    public final String formatBlock22() {
        int preset = resolveRoot();
        int param = 22 + headerLength();

        return Preset.format(preset, param);
    }

    @Override
    public String getParam(int idx) {
        // Numbers 4, 6 and 7 each have a preset per channel, with indexes from 29. Number 4 uses
        // 22 + sequence, number 7 follows the mixes (22 + 14 = 36 for sequence 0 with 14 mixes),
        // and number 6 uses 41 + sequence. Others give null.
        switch (source.channel.number) {
            case 6: {
                int preset = Preset.resolve(0, 41 + source.sequence);
                return Preset.format(preset, 29 + idx);
            }

            case 7: {
                int preset = Preset.resolve(0, 22 + sourceConfig.mixType.length + source.sequence);
                return Preset.format(preset, 29 + idx);
            }

            case 4: {
                int preset = Preset.resolve(0, 22 + source.sequence);
                return Preset.format(preset, 29 + idx);
            }
        }

        return null;
    }

    @Override
    public final String formatUnused2() {
        return null;
    }

    /**
     * Adds the channel's first index to the given offset. With 54 inputs, 6 aux, 14 mixes and 4
     * matrices, sequence 0 yields 61 for number 0, 115 for 1, 19 for 4, 33 for 7 and 3 for 6.
     * Number 8 adds 1 + sequence + dcaType length, and unknown numbers return 0 and drop the
     * offset.
     */
    private int computeOffset(int offset) {
        switch (source.channel.number) {
            case 0: {
                int input = 1 + source.sequence + sourceConfig.inputType.length;
                offset += input + sourceConfig.auxType.length;
                break;
            }

            case 1: {
                int input = 1 + source.sequence + sourceConfig.inputType.length * 2 + sourceConfig.auxType.length;
                offset += input;
                break;
            }

            case 4: {
                int mixSend = 1 + source.sequence + sourceConfig.mixType.length + sourceConfig.matrixType.length;
                offset += mixSend;
                break;
            }

            case 7: {
                int matrixBase = 1 + source.sequence + (sourceConfig.mixType.length * 2) + sourceConfig.matrixType.length;
                offset += matrixBase;
                break;
            }

            case 6:
                offset += 1 + source.sequence + 2;
                break;

            case 8:
                offset += 1 + source.sequence + sourceConfig.dcaType.length;
                break;

            default:
                return 0;
        }

        return offset;
    }

    /**
     * One root preset per channel, counted from 0x42.
     */
    protected int resolveRoot() {
        return resolveOffset(0x42);
    }

    protected int resolveOffset(int offset) {
        // Number 0 takes 0x42 + sequence, and number 1 adds the input count. Numbers 4, 7 and 6
        // come after the inputs, aux and 12 more presets, then after the mixes (7) or the mixes
        // and matrices (6). With 54, 6, 14 and 4, number 4 at sequence 0 resolves from 0x42 + 72
        // and number 7 from 0x42 + 86. Other numbers return 0 rather than a resolved preset.
        switch (source.channel.number) {
            case 6: {
                int trims = sourceConfig.inputType.length + sourceConfig.auxType.length + 12;
                offset += trims+sourceConfig.mixType.length + sourceConfig.matrixType.length + source.sequence;
                break;
            }

            case 4: {
                offset += sourceConfig.inputType.length + sourceConfig.auxType.length + 12 + source.sequence;
                break;
            }

            case 7: {
                offset += sourceConfig.inputType.length + sourceConfig.auxType.length + 12 + +sourceConfig.mixType.length + source.sequence;
                break;
            }

            case 0:
                offset += source.sequence;
                break;

            case 1:
                offset += sourceConfig.inputType.length + source.sequence;
                break;

            default:
                return 0;
        }
        return Preset.resolve(0, offset);
    }

    private int computeAddress(int param) {
        // The base is headerLength + 8, one past field 1. Band 0 starts there, and band p above 0
        // starts at base + 1 + 3p, so number 0 gives 15 for band 0 and 19 for band 1.
        int offset = 1 + headerLength() + 6;
        offset += 1;
        if (param == 0) return offset;

        return offset + 1 + param * 3;
    }

    private int headerLength() {
        // 7 for numbers 0 and 1 and 0 for every other number; every row-relative block, field and
        // band index shifts by this.
        switch (source.channel.number) {
            case 0:
            case 1:
                return 7;

            case 4:
            case 7:
            case 6:
                return 0;
        }

        return 0;
    }

    protected int resolveBase() {
        // Unknown numbers give -1 instead of a resolved preset.
        switch (source.channel.number) {
            case 0:
            case 1:
                return Preset.resolve(0, 21);

            case 4:
            case 7:
                return Preset.resolve(0, 1);

            case 6:
                return Preset.resolve(0, 2);

            case 8:
                return Preset.resolve(0, 0x42);
        }

        return -1;
    }

    protected int resolveSendIndex(int ch) {
        int tab = 0;
        // For numbers 0 and 1, sends below the mix count resolve from 3 + ch, so ch 5 gives 8.
        // Higher ones resolve from 0x9E + (ch - mix count), so ch 15 with 14 mixes uses 0x9E + 1,
        // and half the dcaType length is then added to the resolved value. Numbers 4 and 6 start
        // past the mixes, so ch 0 with 14 mixes resolves 17. Any other number throws.
        switch (source.channel.number) {
            case 0:
            case 1: {
                if (ch >= sourceConfig.mixType.length)
                {
                    ch = Preset.resolve(0, ch - sourceConfig.mixType.length + 0x9E);
                    return ch + (sourceConfig.dcaType.length / 2);
                }
                else {
                    tab = 3;
                }
                break;
            }

            case 4:
            case 6: {
                tab = 3;
                tab += sourceConfig.mixType.length;
                break;
            }

            default: {
                throw new RuntimeException("Invalid send index: " + ch);
            }
        }

        return Preset.resolve(0, tab + ch);
    }

    /*
     * The named channel addresses, laid onto the numbered ones above in their order: the input
     * header rows (trim to delay), the blocks before the EQ (gate, low cut), the EQ on flag and its
     * band items, the fields after the EQ (compressor, limiter). Addresses the console's tables do
     * not show give null.
     */

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public final String getPanValue() {
        // Pan shares formatBase, so it is null for every number except 0, 1, 4 and 7.
        return formatBase();
    }

    @Override
    public final String getStereo() {
        return null;
    }

    @Override
    public final String getMono() {
        return null;
    }

    @Override
    public final String getTrim() {
        // The seven header rows map in order to trim, phantom, input type, tap, high-pass on,
        // high-pass frequency and delay, which are indexes 1 to 7 for every number.
        return formatRow1();
    }

    @Override
    public final String getPhantom() {
        return formatRow2();
    }

    @Override
    public final String getInputType() {
        return formatRow3();
    }

    @Override
    public final String getTap() {
        return formatRow4();
    }

    @Override
    public final String getHighPassOn() {
        return formatRow5();
    }

    @Override
    public final String getHighPassFreq() {
        return formatRow6();
    }

    @Override
    public final String getDelayTime() {
        return formatRow7();
    }

    @Override
    public final String getGateOn() {
        // Gate settings are blocks 1 to 5 and the low cut is block 6, which for number 0 gives
        // indexes 8 to 13, just before the EQ on flag at 14.
        return formatBlock1();
    }

    @Override
    public final String getGateThreshold() {
        return formatBlock2();
    }

    @Override
    public final String getGateRange() {
        return formatBlock3();
    }

    @Override
    public final String getGateAttack() {
        return formatBlock4();
    }

    @Override
    public final String getGateRelease() {
        return formatBlock5();
    }

    @Override
    public final String getLowCutFreq() {
        return formatBlock6();
    }

    @Override
    public final String getHighCutFreq() {
        return formatBlock22();
    }

    @Override
    public final String getEqOn() {
        return formatField1();
    }

    @Override
    public final String getBandFreq(int band) {
        // The band number goes straight into computeAddress, so band 0 sits right after the EQ on
        // flag.
        return formatItem(band);
    }

    @Override
    public final String getBandGain(int band) {
        return formatItemNext(band);
    }

    @Override
    public final String getBandQ(int band) {
        return formatItem2(band);
    }

    @Override
    public final String getDynamicsOn() {
        // The dynamics fields for number 0 are indexes 30 to 35, and the limiter fields (11 to 14)
        // are 39 to 42.
        return formatField2();
    }

    @Override
    public final String getThreshold() {
        return formatField3();
    }

    @Override
    public final String getRatio() {
        return formatField4();
    }

    @Override
    public final String getAttack() {
        return formatField5();
    }

    @Override
    public final String getRelease() {
        return formatField6();
    }

    @Override
    public final String getGain() {
        return formatField7();
    }

    @Override
    public final String limiterKey() {
        return formatField11();
    }

    @Override
    public final String limiterThresholdKey() {
        return formatField12();
    }

    @Override
    public final String limiterAttackKey() {
        return formatField13();
    }

    @Override
    public final String limiterReleaseKey() {
        // Limiter release continues the field run at 14 without a numbered formatter of its own.
        return Preset.format(resolveRoot(), headerLength() + 6 + 15 + 14);
    }

    /** The mute flag is the channel's on flag (muted is off). */
    @Override
    public final String muteKey() {
        return getActive();
    }

    @Override
    public final String stateKey() {
        return null;
    }

    @Override
    public final String busTypeKey() {
        return null;
    }

    @Override
    public final String modeKey() {
        return null;
    }
}
