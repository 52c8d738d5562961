/*
 * Supplies the console's global codes, which do not depend on any one channel, as numeric strings.
 * Most methods return a fixed code, either as decimal text or built by the inherited
 * formatSlashPair, formatTriple and formatQuad helpers from a constant and the caller's arguments.
 * Many return null where these codes have no value. The bank, section and slot keys and the prompt
 * and spacer keys instead read the current SlotLayout or prompt table from the SlotSource given at
 * construction, on every call. Final aliases such as getLeadCode and getHintCode return the keyNNN
 * methods under the names callers read, so overriding a non-final key method such as key265 also
 * changes its alias.
 */
package blob.mixer21;

import blob.commands2.PathFormatter;
import blob.layout.SlotLayout;
import blob.layout.SlotSource;
import blob.show.Slot;

@SuppressWarnings("MagicNumber")
public class BaseCodes extends PathFormatter implements ChannelStrings {

    /**
     * Holds the layout and prompt table. The key methods ask it again on every call and keep
     * nothing, so keys follow whatever current() and promptTable() return at that moment.
     */
    protected final SlotSource source;

    public BaseCodes(final SlotSource _source) {
        source = _source;
    }

    /**
     * The global code of the channel settings flags (settings6.ChannelSettings): one number that
     * carries a toggle index and its state.
     */
    public int getCode() {
        return 1057;
    }

    /**
     * These message codes are final and fixed (getTitle 1056, getTopic 1058, getOwner 1059,
     * getMotd 1060), so a subclass cannot remap them.
     */
    @Override
    public final String getTitle() {
        return "1056";
    }

    @Override
    public final String getTopic() {
        return "1058";
    }

    @Override
    public final String getOwner() {
        return "1059";
    }

    @Override
    public final String getMotd() {
        return "1060";
    }

    /**
     * The end bound and scene clear keys use codes 530 and 531, with both trailing numbers zero.
     */
    @Override
    public String endBoundKey() {
        return formatTriple(530, 0, 0);
    }

    @Override
    public String sceneClearKey() {
        return formatTriple(531, 0, 0);
    }

    /**
     * Java picks the int or byte overload by the argument's static type. presetCommand(slot, 5)
     * uses code 1037 (1024+13), while presetCommand(slot, (byte) 5) uses 1034 (1024+10). The
     * default variants likewise give 1036 and 1033. In each, p comes first, then the slot's
     * channel and index.
     */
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

    /**
     * Narrows p to a byte, so p = 300 is sent as 44 (300 - 256). The channel is fixed at 1 rather
     * than slot.channel(), and the code is 1048 (1024+24).
     */
    @Override
    public String savePresetCommand(Slot slot, int p) {
        return formatQuad(1024+24, (byte)p, 1, slot.index());
    }

    /**
     * Clearing uses code 1050 with value 0 and the same fixed channel 1 as savePresetCommand.
     */
    @Override
    public String clearPresetCommand(Slot slot) {
        return formatQuad(1024+26, 0, 1, slot.index());
    }

    @Override
    public String presetDeleteKey() {
        return formatSlashPair(1024+27, 0);
    }

    /**
     * Returns null, as getLinkPath and getStripPath below do, so a caller that formats or parses
     * the key has to test for null first.
     */
    @Override
    public String showModeKey() {
        return null;
    }

    /**
     * The scene commands put the scene number p last, after two zeros: select is 521 (520+1),
     * remove is 525 and the DSP path is 526.
     */
    @Override
    public String selectSceneCommand(int p) {
        return formatQuad(520+1, 0, 0, p);
    }

    @Override
    public String removeSceneCommand(int p) {
        return formatQuad(520+5, 0, 0, p);
    }

    @Override
    public String getDspPath(int p) {
        return formatQuad(520+6, 0, 0, p);
    }

    /**
     * The start bound is code 529 written as a slash pair, while endBoundKey writes 530 as a
     * triple.
     */
    @Override
    public String startBoundKey() {
        return formatSlashPair(520+9, 0);
    }

    @Override
    public String cueClearKey() {
        return formatTriple(770+8, 0, 0);
    }

    @Override
    public String getLinkPath() {
        return null;
    }

    @Override
    public String getStripPath(int index) {return null;}

    /**
     * Code 5897 (5889+8), followed by the two arguments in the order given.
     */
    @Override
    public String getRoutingPath(int _chamt, int _fadesel) {
        return formatTriple(5889+8, _chamt, _fadesel);
    }

    /**
     * Plain decimal codes with no arguments. The level and follow codes lie between 5387 and 5398;
     * delay sits apart at 5131.
     */
    @Override
    public String getLevelAutoCode() {
        return "5395";
    }
    @Override
    public String getLevelCode() {
        return "5387";
    }
    @Override
    public String getAdditiveCode() {
        return "5396";
    }
    @Override
    public String getSelFollowCode() {
        return "5388";
    }
    @Override
    public String getFollowMixCode() {
        return "5390";
    }
    @Override
    public String getAflOutputCode() {
        return "5391";
    }
    @Override
    public String getAflInputCode() {
        return "5392";
    }
    @Override
    public String getOverrideMixCode() {
        return "5393";
    }
    @Override
    public String getLrToPaflCode() {
        return "5389";
    }
    @Override
    public String getDelayCode() {
        return "5131";
    }

    @Override
    public String getTrimCode() {
        return "5397";
    }

    @Override
    public String getSourceTapCode() {
        return "5398";
    }
    /**
     * Code 1807 (1792+15) with the fixed arguments 106 and 0.
     */
    @Override
    public String getWaveformCode() {
        return formatTriple(1792 + 15, 106, 0);
    }

    /**
     * key8201 and key8202 take the same index but differ in shape: 8201 is a slash pair, and 8202
     * is a triple with a trailing 0.
     */
    public String key8201(int index) {
        return formatSlashPair(8196 + 5, index);
    }

    public String key8202(int index) {
        return formatTriple(8196+6, index, 0);
    }

    /**
     * Code 1815 (1792+23), the same number key1815 returns, with the button number appended.
     */
    @Override
    public String selectCueCommand(int uiButton) {
        return formatSlashPair(1792+23, uiButton);
    }

    /**
     * Codes 3081 to 3083 (3072 plus 9, 10 and 11), each followed by its two arguments in order.
     */
    public String key3081(int _slot, int _type) {
        return formatTriple(3072+9, _slot, _type);
    }

    public String key3082(int _dur, int _idx) {
        return formatTriple(3072+10, _dur, _idx);
    }

    public String key3083(int _x, int _y) {
        return formatTriple(3072+11, _x, _y);
    }

    /**
     * Not final, and statusBase and statusOffset call these, so a subclass that overrides code2825
     * or code2826 also changes the status numbers.
     */
    public int code2825() {
        return 2825;
    }

    public int code2826() {
        return 2826;
    }

    public String key777(int _fademod) {
        return formatTriple(777, _fademod, 0);
    }

    /**
     * The four level codes run from 5400 to 5403 (5408 minus 8 down to minus 5), each with two
     * zero arguments.
     */
    @Override
    public String getGainCode() {
        return formatTriple(5408-8, 0, 0);
    }
    @Override
    public String getNoiseLevelCode() {
        return formatTriple(5408-7, 0, 0);
    }
    @Override
    public String getEnabledCode() {
        return formatTriple(5408-6, 0, 0);
    }
    @Override
    public String getLevelMinCode() {
        return formatTriple(5408-5, 0, 0);
    }

    @Override
    public String getChannelPath(int index) {
        return formatSlashPair(2827, index);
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

    /**
     * Reads current() once into a local so that lookup and bankIndex come from the same layout
     * object, even if the source switches layouts between calls. The looked-up code gets a
     * trailing 0.
     */
    public final String bankKey() {
        final SlotLayout layout = source.current();
        return formatSlashPair(layout.lookup(layout.bankIndex), 0);
    }

    public final String sectionKey() {
        final SlotLayout layout = source.current();
        return formatSlashPair(layout.lookup(layout.sectionIndex), 0);
    }

    public String spareSectionKey() {
        return null;
    }

    /**
     * Same pattern as bankKey, but the slot code is written as a triple with two zeros.
     */
    public final String slotKey() {
        final SlotLayout layout = source.current();
        return formatTriple(layout.lookup(layout.slotIndex), 0, 0);
    }

    /**
     * Evaluates to code 13065 ((13056+7)+2) with the fixed argument 1.
     */
    public String key13065() {
        return formatSlashPair((13056+7)+2, 1);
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
    public String getUserList() {
        return "5644";
    }

    /**
     * keyAt 5641, getSourceCode 5642, getReturnPath 5643, getInsertPath 5645 and getPresetSlotPath
     * 5646 each put p before a trailing 0, while getUserList (5644) and getNames (5649) take no
     * arguments.
     */
    @Override
    public String keyAt(int p) {
        return formatTriple(5641, p, 0);
    }

    @Override
    public String getSourceCode(int p) {
        return formatTriple(5642, p, 0);
    }

    @Override
    public String getReturnPath(int p) {
        return formatTriple(5643, p, 0);
    }

    @Override
    public String getInsertPath(int p) {
        return formatTriple(5645, p, 0);
    }

    @Override
    public String getPresetSlotPath(int p) {
        return formatTriple(5646, p, 0);
    }

    @Override
    public String getNames() {
        return "5649";
    }

    public String key5407() {
        return "5407";
    }

    /** The prompt key: the resolved prompt code of the console's prompt table, in decimal. */
    public String promptKey() {
        // Fetches the table once so that resolve and promptCode act on the same table. spacerKey
        // follows the same pattern.
        final blob.codes.PromptTable t = source.promptTable();
        return String.valueOf(t.resolve(t.promptCode));
    }

    /** The spacer key: the resolved spacer code of the prompt table, in decimal. */
    public String spacerKey() {
        final blob.codes.PromptTable t = source.promptTable();
        return String.valueOf(t.resolve(t.spacerCode));
    }

    /** The prompt key under the name the UI state reads the cue prompt by. */
    public final String getPromptCode() {
        // Final, but it calls the overridable promptKey, so a subclass changes both by overriding
        // promptKey. getSpacerCode works the same way with spacerKey.
        return promptKey();
    }

    /** The spacer key under the name the UI state reads the cue count by. */
    public final String getSpacerCode() {
        return spacerKey();
    }

    /**
     * These are static, so a subclass cannot override them. The final getHintCode through
     * getAlertCode therefore always return the fixed codes 1811 to 1816.
     */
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


    /*
     * The keys the table-driven formatter (MixerParamFormatter) builds from the console's code
     * tables. These global codes hold none of them, so each is null here (as the spare keys above),
     * and the status numbers are the fixed codes 2825 and 2826.
     */

    public String reserveKey() {
        return null;
    }

    public String key6669() {
        return null;
    }

    public String faderLevelKey() {
        return null;
    }

    public String channelGainKey(Slot slot, int value) {
        return null;
    }

    public String channelPanKey(Slot slot, int value) {
        return null;
    }

    public String sendLevelKey(Slot slot, byte value) {
        return null;
    }

    public String sendPanKey(Slot slot, byte value) {
        return null;
    }

    public String highPassKey(int value) {
        return null;
    }

    public String eqFreqKey(int value) {
        return null;
    }

    public String eqGainKey(int value) {
        return null;
    }

    public String delayTimeKey() {
        return null;
    }

    public String dynThresholdKey() {
        return null;
    }

    public String dynRatioKey() {
        return null;
    }

    public String labelKey() {
        return null;
    }

    public String indexKey(int index) {
        return null;
    }

    public String phantomKey() {
        return null;
    }

    public String meterPeakKey() {
        return null;
    }

    public String meterPeakChannelKey(int channel) {
        return null;
    }

    public String levelKey(int channel) {
        return null;
    }

    public String typeKey(int channel) {
        return null;
    }

    public String classKey(int channel) {
        return null;
    }

    public String kindKey(int channel) {
        return null;
    }

    public String classDisplayKey(int channel) {
        return null;
    }

    public String levelMaskKey(int mask) {
        return null;
    }

    public String classMaskKey(int mask) {
        return null;
    }

    public String busParamKey(int index, int bank) {
        return null;
    }

    public String inputNameKey() {
        return null;
    }

    public String outputNameKey() {
        return null;
    }

    public String busNameKey() {
        return null;
    }

    public String sceneNameKey() {
        return null;
    }

    public String userNameKey() {
        return null;
    }

    public String colorNameKey() {
        return null;
    }

    public String iconNameKey() {
        return null;
    }

    public String groupNameKey() {
        return null;
    }

    public String linkNameKey() {
        return null;
    }

    public String sourceNameKey() {
        return null;
    }

    public String sourceLabelKey() {
        return null;
    }

    public String rangeStartKey(int filterCode, int index) {
        return null;
    }

    public String rangeEndKey(int filterCode, int index) {
        return null;
    }

    public String rangeStepKey(int filterCode, int index) {
        return null;
    }

    public int statusBase() {
        return code2825();
    }

    public int statusOffset() {
        return code2826();
    }

    public String inputGainKey() {
        return null;
    }

    public String inputPadKey() {
        return null;
    }

    public String inputPhaseKey() {
        return null;
    }

    public String inputFilterKey() {
        return null;
    }

    /** A code followed by a channel number, as "code/channel". */
    protected static String formatWithChannel(int code, int channel) {
        return formatSlashPair(code, channel);
    }


    /*
     * The global keys above under the names their callers read them by: the PAFL source key
     * binding and flag (the bank, section and slot codes of the current layout), the PAFL mix
     * controls (265, 266, 267), the FX rack's global delay (13065) and the source follow controls
     * (1811 to 1816, in order).
     */

    public final String getLeadCode() {
        // bankKey, sectionKey and slotKey are final, so these three aliases always follow the
        // current layout. getStatusCode, getModeCode, getFlagsCode and getHelpCode call non-final
        // methods that a subclass may override.
        return bankKey();
    }

    public final String getTrailCode() {
        return sectionKey();
    }

    public final String getFlagCode() {
        return slotKey();
    }

    public final String getStatusCode() {
        return key265();
    }

    public final String getModeCode() {
        return key266();
    }

    public final String getFlagsCode() {
        return key267();
    }

    public final String getHelpCode() {
        return key13065();
    }

    public final String getHintCode() {
        return key1811();
    }

    public final String getWarnCode() {
        return key1812();
    }

    public final String getErrorCode() {
        return key1813();
    }

    public final String getDebugCode() {
        return key1814();
    }

    public final String getNoticeCode() {
        return key1815();
    }

    public final String getAlertCode() {
        return key1816();
    }

    /**
     * The linked PAFL mode key of the direct-out desks (pafl3.PaflLinkedModule): 5407, the code
     * after the PAFL codes 5387 to 5403.
     */
    public final String getReserveCode() {
        // A final alias of the non-final key5407, so overriding key5407 changes the reserve code
        // too.
        return key5407();
    }

}
