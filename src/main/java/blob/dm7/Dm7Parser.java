/*
 * Decodes binary mixer packets into updates on a MixerChannel's model. handlePacket walks the
 * packet as a run of blocks, each framed by an id and a length, and dispatch picks a handler by
 * that id. Each handler reads unsigned bytes through one of two ValueSource readers and passes the
 * values to a ChannelAssigner, to effect module banks, to RTA values or to channel pre values.
 * Both readers share the one LongBuffer that handlePacket positions, so every value read moves the
 * same cursor. A handler's reads therefore decide where the next frame is taken from.
 */
package blob.dm7;

import blob.automation.Assigner;
import blob.automation.ChannelAssigner;
import blob.automation.ValueSource;
import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.dm7dynamics.MeterScale;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer37.MixerBase;
import blob.rack2.ModuleBank;
import blob.session3.PacketHandler;
import blob.track2.MixerChannel;

import java.util.ArrayList;
import java.util.List;

public final class Dm7Parser extends ListenerHub implements PacketHandler {
    protected final AbstractMixer state;
    protected final MixerBase<?> source;
    /**
     * This is the single read cursor over the current packet; handlePacket calls setData to point
     * it at new bytes, and both readers below consume from it.
     */
    private final LongBuffer reader = new LongBuffer(0);
    protected final LevelReader levelReader = new LevelReader(this.reader);
    protected final DbReader dbReader = new DbReader(this.reader);
    private final ChannelAssigner paramApplier;
    protected final Assigner faderParam;
    protected final Assigner panParam;
    protected final Assigner muteParam;
    protected final Assigner sendParam;
    protected final Assigner onParam;
    protected final Assigner delayParam;

    protected interface ParamAssigner {
        void assign(ModuleBank moduleBank);
    }

    /**
     * Each lambda reads exactly one byte per bank, so a block handled by one of them carries one
     * byte per bank, in list order.
     */
    private final ParamAssigner firstInputAssigner = bank -> bank.inputs[0].setValue(levelReader.getValue());
    private final ParamAssigner secondInputAssigner = bank -> bank.inputs[1].setValue(levelReader.getValue());
    private final ParamAssigner firstBusAssigner = bank -> bank.outputs[0].setValue(levelReader.getValue());
    private final ParamAssigner secondBusAssigner = bank -> bank.outputs[1].setValue(levelReader.getValue());
    /**
     * These lists start empty and stay empty when the source has no effects; otherwise the
     * constructor replaces them with the banks of groups 0, 1 and 2.
     */
    private List<? extends ModuleBank> inputList = new ArrayList<>();
    private List<? extends ModuleBank> outputList = new ArrayList<>();
    private List<? extends ModuleBank> fxList = new ArrayList<>();

    /**
     * Each getValue call consumes one byte at the shared cursor, so the order of calls decides
     * which byte lands in which parameter.
     */
    protected static final class LevelReader implements ValueSource {
        private final LongBuffer buffer;

        private LevelReader(LongBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public final float getValue() {
            // The mask turns the signed byte into an index from 0 to 255; for example, 0xC8 is -56
            // as a Java byte and becomes index 200.
            return MeterScale.indexToDb(buffer.readByte() & 0xff);
        }
    }

    /**
     * This reader consumes one byte the same way as LevelReader but converts it with lowIndexToDb;
     * dispatch uses it only for the sendParam and delayParam blocks.
     */
    protected static final class DbReader implements ValueSource {
        private final LongBuffer buffer;

        private DbReader(LongBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public final float getValue() {
            return MeterScale.lowIndexToDb(buffer.readByte() & 0xff);
        }
    }

    /**
     * state is taken from source.model, so the source must already carry its model when this runs.
     */
    public Dm7Parser(MixerChannel source) {
        this.faderParam = new Assigner.PrimaryAssigner();
        this.panParam = new Assigner.SecondaryAssigner();
        this.muteParam = new Assigner.ChainOutAssigner();
        this.sendParam = new Assigner.ChainInAssigner();
        this.onParam = new Assigner.SendOutAssigner();
        this.delayParam = new Assigner.SendInAssigner();
        this.source = source;
        this.state = source.model;
        this.paramApplier = new ChannelAssigner(source);
        if (source.effects != null) {
            this.inputList = source.effects.getBanks(0);
            this.outputList = source.effects.getBanks(1);
            this.fxList = source.effects.getBanks(2);
        }
    }

    @Override
    public final void handlePacket(byte[] buffer, int size) {
        // A packet shorter than 30 bytes is dropped whole, before the cursor is touched.
        if (size < 30) {
            return;
        }
        this.reader.setData(buffer);
        // The loop stops once fewer than five bytes remain past the cursor; for size 100, it runs
        // at position 95 and stops at 96.
        while (this.reader.getReadPos() + 4 < size) {
            int messageId;
            // this marker is followed by 16 header bytes before the real message id
            if ((messageId = ByteBuffer2.BigEndian.readInt32(this.reader)) == 1498235984) {
                this.reader.skipRead(16);
                messageId = ByteBuffer2.BigEndian.readInt32(this.reader);
            }
            // blockSize counts from just after this length field, so startPos marks the start of
            // the block body.
            int blockSize = ByteBuffer2.BigEndian.readInt32(this.reader);
            int startPos = this.reader.getReadPos();
            dispatch(messageId);
            // Any bytes the handler left unread are skipped: with blockSize 12 and a handler that
            // read 4 bytes, 8 are skipped. Unknown ids read nothing, so their whole block is
            // skipped. If a handler read blockSize bytes or more, nothing is skipped and the next
            // frame starts where it stopped.
            int remaining;
            if ((remaining = blockSize - (this.reader.getReadPos() - startPos)) > 0) {
                this.reader.skipRead(remaining);
            }
        }
    }

    /**
     * Most cases call assignChannel with a channel type from state, one Assigner and a reader. The
     * banked cases spread one byte per bank across the input, output or fx list. Ids not listed
     * read nothing.
     */
    private void dispatch(int messageId) {
        switch (messageId) {
            case -2013134848:
                paramApplier.assignChannel(state.inputType, faderParam, levelReader);
                return;
            case -2012282880:
                // Only this case notifies listeners, and it does so after the assignment, so
                // listeners see the new value.
                paramApplier.assignChannel(state.inputType, panParam, levelReader);
                notifyListeners();
                return;
            case -2009071616:
                assignAll(firstInputAssigner, inputList);
                return;
            case -2009006080:
                assignAll(secondInputAssigner, inputList);
                return;
            case -2008940544:
                assignAll(firstBusAssigner, inputList);
                return;
            case -2008875008:
                assignAll(secondBusAssigner, inputList);
                return;
            case -2008547328:
                assignAll(firstInputAssigner, outputList);
                return;
            case -2008481792:
                assignAll(secondInputAssigner, outputList);
                return;
            case -2008416256:
                assignAll(firstBusAssigner, outputList);
                return;
            case -2008350720:
                assignAll(secondBusAssigner, outputList);
                return;
            case -2008285184:
                assignAll(firstInputAssigner, fxList);
                return;
            case -2008219648:
                assignAll(secondInputAssigner, fxList);
                return;
            case -2008154112:
                assignAll(firstBusAssigner, fxList);
                return;
            case -2008088576:
                assignAll(secondBusAssigner, fxList);
                return;
            case -2006384640:
                resetMeters();
                return;
            case -1996161024:
                paramApplier.assignChannel(state.inputType, sendParam, this.dbReader);
                return;
            case -1995767808:
                paramApplier.assignChannel(state.inputType, delayParam, dbReader);
                return;
            case -2012676096:
                paramApplier.assignChannel(state.inputType, onParam, levelReader);
                return;
            case -2013069312:
                paramApplier.assignChannel(state.inputType, muteParam, levelReader);
                return;
            case -2009137152:
                applyChannelBlock(state.dcaType);
                return;
            case -2009464832:
                paramApplier.assignChannel(state.mainType, panParam, levelReader);
                return;
            case -2009858048:
                paramApplier.assignChannel(state.mainType, onParam, levelReader);
                return;
            case -2010054656:
                paramApplier.assignChannel(state.mainType, faderParam, levelReader);
                return;
            case -1992949760:
                paramApplier.assignChannel(state.mainType, delayParam, dbReader);
                return;
            case -2010382336:
                paramApplier.assignChannel(state.matrixType, panParam, levelReader);
                return;
            case -2010775552:
                paramApplier.assignChannel(state.matrixType, onParam, levelReader);
                return;
            case -2010972160:
                paramApplier.assignChannel(state.matrixType, faderParam, levelReader);
                return;
            case -1993867264:
                paramApplier.assignChannel(state.matrixType, delayParam, dbReader);
                return;
            case -2011299840:
                paramApplier.assignChannel(state.mixType, panParam, levelReader);
                return;
            case -2011693056:
                paramApplier.assignChannel(state.mixType, onParam, levelReader);
                return;
            case -2011889664:
                paramApplier.assignChannel(state.mixType, faderParam, levelReader);
                return;
            case -1994784768:
                paramApplier.assignChannel(state.mixType, delayParam, dbReader);
                return;
        }
        return;
    }

    /**
     * The effects check runs first, so nothing is read when the source has no effects; an empty
     * list also reads nothing.
     */
    private void assignAll(ParamAssigner assigner, List<? extends ModuleBank> list) {
        if (source.effects == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            assigner.assign(list.get(i));
        }
    }

    /**
     * Overwrites each RTA value, in index order, with one level byte, then calls notifyChanged; a
     * 31-entry array consumes 31 bytes. When rta is null, nothing is read and the block is
     * skipped.
     */
    private void resetMeters() {
        if (source.rta == null) {
            return;
        }
        float[] values = source.rta.values.getValue();
        for (int i = 0; i < values.length; i++) {
            values[i] = levelReader.getValue();
        }
        source.rta.values.notifyChanged(null);
    }

    /**
     * Sets pre on channels start through start + length - 1 from consecutive bytes: start 4 and
     * length 3 update channels 4, 5 and 6 using three bytes.
     */
    private void applyChannelBlock(Channel channel) {
        for (int i = 0; i < channel.length; i++) {
            source.channels[channel.start + i].pre.setValue(levelReader.getValue());
        }
    }

    @Override
    public final void onNoteOn(int noteId, int... args) {
    }

    @Override
    public final void onNoteOff(int noteId, int... args) {
    }
}
