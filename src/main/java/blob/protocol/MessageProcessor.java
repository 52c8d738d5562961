package blob.protocol;

import blob.commands2.PathFormatter;
import blob.codes.ChannelTable;
import blob.codes.EqTable;
import blob.codes.SlotTable;
import blob.keymap.KeyCodes;
import blob.mixer21.MixerParamFormatter;
import blob.sqprotocol.SqAddresses;
import blob.targets.MessageTarget;

/**
 * The message processor of the mixer38 consoles: it builds every parameter key of the console
 * from the code tables of its {@link MessageTarget} (as {@link MixerParamFormatter} does), and
 * gives the soft keys' paths and the source routing codes. The mixer registers it in its locator,
 * and the console's pages, shows and routing read their keys from it.
 *
 * <p>The soft key and source routing codes are not in the tree; the ones here are chosen and
 * listed in the README.
 */
public class MessageProcessor extends MixerParamFormatter implements KeyCodes, SqAddresses {

    public final MessageTarget target;

    public MessageProcessor(MessageTarget target) {
        super(target);
        this.target = target;
    }

    /** The path of soft key index's pressed state. */
    @Override
    public String getSlotCode(int index) {
        return formatSlashPair(4352, index);
    }

    /** The path of soft key index's assignment (type and parameters). */
    @Override
    public String getItemCode(int index) {
        return formatSlashPair(4353, index);
    }

    /** The key of the gain of input slot index in slot group (the input groups of MixerDevice). */
    public String gainOf(int index, int group) {
        ChannelTable table = target.channelTable();
        return formatAll(table.resolve(table.inputGain), group, index);
    }

    /** The key of the phantom power switch of input slot index in slot group. */
    public String phantomOf(int index, int group) {
        EqTable table = target.eqTable();
        return formatAll(table.resolve(table.phantomCode), group, index);
    }

    /** The key of the switch that enables input slot index in slot group: its slot table entry. */
    public String enabledOf(int index, int group) {
        SlotTable table = target.slotTable();
        return formatAll(table.resolve(table.indexCode), group, index);
    }

    @Override
    public int getRouteAddress() {
        return 4608;
    }

    @Override
    public int getClearAddress() {
        return 4609;
    }

    /*
     * The USB recorder's "dsp" command keys and its state key (usb3's handlers send them): the
     * DSP target 70 with the sub-codes the usb2 players use (17 multitrack track, 19 multitrack
     * transport, 21 stereo track, 23 stereo mode, 25 stereo transport, 27 record) and chosen ones
     * for the rest (18 multitrack value, 20 alternate transport, 22 stereo value, 11 USB state).
     */

    /** The multitrack recorder's transport command key for mode. */
    public String multitrackMode(int mode) {
        return PathFormatter.formatAll(DSP_TARGET, 19, mode, 0, 0);
    }

    /** The multitrack transport key used while the source or the mode is 3. */
    public String alternateMultitrackMode(int mode) {
        return PathFormatter.formatAll(DSP_TARGET, 20, mode, 0, 0);
    }

    /** The multitrack recorder's track selection key. */
    public String multitrackTrack(int index) {
        return PathFormatter.formatAll(DSP_TARGET, 17, index, 0, 0);
    }

    /** The multitrack recorder's value (active state) key. */
    public String multitrackValue(int value) {
        return PathFormatter.formatAll(DSP_TARGET, 18, value, 0, 0);
    }

    /** The stereo recorder's track key: the entry's index and its flag (1 when flagged). */
    public String singleTrack(int index, boolean flagged) {
        return PathFormatter.formatAll(DSP_TARGET, 21, index, flagged ? 1 : 0, 0);
    }

    /** The stereo recorder's value (active state) key. */
    public String singleTrackValue(int value) {
        return PathFormatter.formatAll(DSP_TARGET, 22, value, 0, 0);
    }

    /** The stereo recorder's transport command key for mode. */
    public String singleTrackMode(int mode) {
        return PathFormatter.formatAll(DSP_TARGET, 25, mode, 0, 0);
    }

    /** The recorder setup's record command key for mode. */
    public String setupMode(int mode) {
        return PathFormatter.formatAll(DSP_TARGET, 27, mode, 0, 0);
    }

    /** The path of the USB drive's state flags (bit 0 preparing, bit 2 ready). */
    public String usbStateKey() {
        return PathFormatter.formatSlashPair(DSP_TARGET, 11);
    }

    /** The DSP target of the recorder commands (the usb2 players' target). */
    private static final int DSP_TARGET = 70;
}
