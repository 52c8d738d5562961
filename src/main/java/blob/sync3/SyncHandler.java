/*
 * Decodes device data packets into the mixer's channel, rack and USB player properties. dispatch
 * points one shared PacketBuffer at each packet's data and picks a decoder by matching the header
 * kind against four opcode bytes from the PacketContext: readFrame followed by a listener
 * notification, readApply, tickSync, or applyDisplay. Each decoder walks the buffer in fixed wire
 * order, and every skip and discarded read keeps later fields aligned. Channel ranges come from
 * the ChannelLayout and are fixed in the constructor, so changing one record size shifts every
 * field after it.
 */
package blob.sync3;

import blob.binding3.FloatProperty;
import blob.data.BitStream;
import blob.buffer.FixedPoint;
import blob.buffer.PacketBuffer;
import blob.effect7.BaseEffect;
import blob.fxrouting.FxRoutingModule;
import blob.latency.DelayControl;
import blob.layout.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.mixer13.ParamKeys;
import blob.mixer32.ListenerHub;
import blob.mixer33.ChannelBank;
import blob.model3.Model;
import blob.packet.PacketContext;
import blob.packet.SysDataPacket;
import blob.packet.SysHeader;
import blob.rack4.EffectRackBank;
import blob.rack4.Rack;
import blob.track.Track;
import blob.usb2.MultitrackUsbPlayer;
import blob.usb2.StereoUsbPlayer;
import blob.usb2.UsbRecorder;

public final class SyncHandler extends ListenerHub {
    /**
     * Main channels read in readFrame's first block, capped at 24; any beyond that are counted in
     * overflowSlots and read from index 24 upward after the pump block.
     */
    private final int mainSlots;
    /**
     * Stays 0 when main has 24 channels or fewer.
     */
    private int overflowSlots;
    private final int bankStart;
    /**
     * Exclusive end of one run from bankStart covering the bank and stMix lengths, so readApply
     * and tickSync treat them as a single contiguous channel range.
     */
    private final int bankEnd;
    private final int statusStart;
    private final int statusEnd;
    private final int ledStart;
    private final int ledEnd;
    private final int hueStart;
    private final int hueCount;
    private final int pumpStart;
    private final int pumpEnd;
    private final int tailStart;
    private final int tailCount;
    /**
     * Reused for every packet; dispatch replaces its data before any decoder reads.
     */
    private final PacketBuffer buffer;
    /**
     * Reads the tickSync bits; it is pointed at buffer on each decoded tick.
     */
    private final BitStream bitStream;
    private final MixerBase<?> source;
    private final EffectRackBank sensors;
    private final ChannelLayout config;
    /**
     * The three player fields are set only when the module has at least three plugins, from plugin
     * positions 1, 0 and 2 respectively.
     */
    private UsbRecorder displayA;
    private StereoUsbPlayer displayB;
    private MultitrackUsbPlayer displayC;
    /**
     * Counts opTick packets; reset to 0 on the 30th, which is the only one decoded.
     */
    private int ticks;
    private final byte opLoad;
    private final byte opApply;
    private final byte opTick;
    private final byte opDisplay;
    /**
     * Starts as a standalone FloatProperty so readApply has somewhere to write; replaced by the
     * first talkback strip's output when that bank exists.
     */
    private FloatProperty tuning;

    public SyncHandler(PacketContext params, FxRoutingModule source) {
        this.buffer = new PacketBuffer(null);
        this.bitStream = new BitStream();
        this.ticks = 0;
        this.tuning = new FloatProperty();
        // Context bytes 0 to 3 map header kinds to the load, apply, tick and display decoders.
        this.opLoad = params.byteAt(0);
        this.opApply = params.byteAt(1);
        this.opTick = params.byteAt(2);
        this.opDisplay = params.byteAt(3);
        this.source = source;
        // These casts need effects to be an EffectRackBank or null and model a ChannelLayout; a
        // null sensors sends readApply down its rack-less branch.
        this.sensors = (EffectRackBank) source.effects;
        this.config = (ChannelLayout) source.model;
        if (source.plugins.length >= 3) {
            this.displayB = (StereoUsbPlayer) source.plugins[0];
            this.displayA = (UsbRecorder) source.plugins[1];
            this.displayC = (MultitrackUsbPlayer) source.plugins[2];
        }
        ChannelBank bank = source.document.get(PrefKeys.TalkbackKeys.TALKBACK);
        if (bank != null) {
            this.tuning = bank.getStrips()[0].getOutput();
        }
        // E.g. 32 main channels give mainSlots 24 and overflowSlots 8; 16 give 16 and 0.
        this.mainSlots = Math.min(this.config.main.length, 24);
        if (this.config.main.length > 24) {
            this.overflowSlots = this.config.main.length - 24;
        }
        this.pumpStart = this.config.pump.start;
        this.pumpEnd = this.pumpStart + this.config.pump.length;
        this.bankStart = this.config.bank.start;
        this.bankEnd = this.bankStart + this.config.bank.length + this.config.stMix.length;
        this.statusStart = this.config.stGroup.start;
        this.statusEnd = this.statusStart + this.config.stGroup.length;
        this.ledStart = this.config.stMatrix.start;
        this.ledEnd = this.ledStart + this.config.stMatrix.length;
        this.hueStart = this.config.hue.start;
        this.hueCount = this.config.hue.length;
        this.tailStart = this.config.tail.start;
        this.tailCount = this.config.tail.length;
    }

    public final void dispatch(SysDataPacket packet) {
        byte kind = packet.header.kind;
        this.buffer.setData(packet.data);
        // Kinds are checked as opTick, opDisplay, opLoad, opApply, so if two opcodes were equal
        // the earlier one wins. An unmatched kind still replaces the buffer data but decodes
        // nothing, and listeners are notified only after a load frame.
        if (kind == this.opTick) {
            tickSync();
            return;
        }
        if (kind == this.opDisplay) {
            applyDisplay();
            return;
        }
        if (kind == this.opLoad) {
            readFrame();
            notifyListeners();
            return;
        }
        if (kind == this.opApply) {
            readApply();
        }
    }

    private void applyDisplay() {
        // Does nothing without the recorder display; every field is read before any property
        // changes.
        if (this.displayA == null) {
            return;
        }
        // The record is 61 bytes: 32-bit values at offsets 0, 4, 16, 20, 34, 38, 53 and 57, 16-bit
        // slot at 32 and zoom at 50, byte state at 52, with three 8-byte gaps. Each 32-bit value
        // is divided by 48 with truncation, e.g. 4810 becomes 100.
        int modes = (int) (this.buffer.readUnsignedInt() / 48);
        int view = (int) (this.buffer.readUnsignedInt() / 48);
        this.buffer.skipRead(8);
        int targetA = (int) (this.buffer.readUnsignedInt() / 48);
        int targetB = (int) (this.buffer.readUnsignedInt() / 48);
        this.buffer.skipRead(8);
        int slot = this.buffer.readShort();
        int leftA = (int) (this.buffer.readUnsignedInt() / 48);
        int rightA = (int) (this.buffer.readUnsignedInt() / 48);
        this.buffer.skipRead(8);
        int zoom = this.buffer.readShort();
        int state = this.buffer.readByte();
        int leftB = (int) (this.buffer.readUnsignedInt() / 48);
        int rightB = (int) (this.buffer.readUnsignedInt() / 48);
        // Each property is set only when its current value differs, so unchanged fields cause no
        // update. The local suffixes do not match the targets: leftA and rightA feed displayB, and
        // leftB and rightB feed displayA.
        if (this.displayB.recordState.getValue().intValue() != state) {
            this.displayB.recordState.setValue(state, null);
        }
        if (this.displayC.selection.getValue().intValue() != view) {
            this.displayC.selection.setValue(view, null);
        }
        if (this.displayC.playState.getValue().intValue() != modes) {
            this.displayC.playState.setValue(modes, null);
        }
        if (this.displayC.channelTwo.getValue().intValue() != targetB) {
            this.displayC.channelTwo.setValue(targetB, null);
        }
        if (this.displayC.channelOne.getValue().intValue() != targetA) {
            this.displayC.channelOne.setValue(targetA, null);
        }
        if (this.displayC.trackIndex.getValue().intValue() != slot) {
            this.displayC.trackIndex.setValue(slot, null);
        }
        if (this.displayB.selection.getValue().intValue() != zoom) {
            this.displayB.selection.setValue(zoom, null);
        }
        if (this.displayB.rightLevel.getValue().intValue() != rightA) {
            this.displayB.rightLevel.setValue(rightA, null);
        }
        if (this.displayB.leftLevel.getValue().intValue() != leftA) {
            this.displayB.leftLevel.setValue(leftA, null);
        }
        if (this.displayA.rightLevel.getValue().intValue() != rightB) {
            this.displayA.rightLevel.setValue(rightB, null);
        }
        if (this.displayA.leftLevel.getValue().intValue() != leftB) {
            this.displayA.leftLevel.setValue(leftB, null);
        }
    }

    private void tickSync() {
        // Only every 30th opTick packet is decoded; the other 29 leave the bit stream untouched.
        this.ticks++;
        if (this.ticks != 30) {
            return;
        }
        this.ticks = 0;
        this.bitStream.setBuffer(this.buffer);
        // Groups in wire order with fixed widths: main 32, pump 3, hue 4, bank plus stMix 7,
        // master 1, stGroup 4, stMatrix 2, two discarded bits, tail 4, then aux 4 after
        // finishBits. Each group consumes its full width even when the layout has fewer channels.
        syncBits(0, 32, this.config.main.length);
        syncBits(this.pumpStart, 3, this.config.pump.length);
        syncBits(this.hueStart, 4, this.config.hue.length);
        syncBits(this.bankStart, 7, this.config.bank.length + this.config.stMix.length);
        syncBits(this.config.master.start, 1, 1);
        syncBits(this.statusStart, 4, this.config.stGroup.length);
        syncBits(this.ledStart, 2, this.config.stMatrix.length);
        this.bitStream.readBit();
        this.bitStream.readBit();
        syncBits(this.tailStart, 4, this.tailCount);
        this.bitStream.finishBits(1);
        syncBits(this.config.aux.start, 4, this.config.aux.length);
    }

    /**
     * Reads count bits and applies bit i to channel start + i only while i < limit, that channel
     * has an active model, and its Boolean differs; e.g. count 4 and limit 2 read four bits and
     * may change two channels.
     */
    private void syncBits(int start, int count, int limit) {
        for (int i = 0; i < count; i++) {
            boolean value;
            value = this.bitStream.readBit();
            Model active;
            if (i < limit && (active = this.source.channels[i + start].active) != null && ((Boolean) active.getValue()).booleanValue() != value) {
                active.setValue(value, null);
            }
        }
    }

    private void readFrame() {
        for (int i = 0; i < this.mainSlots; i++) {
            readHeader(this.source.channels[i]);
        }
        // Every readHeader and readTail record is 20 bytes, so 24 main headers end at 480; jumping
        // to 480 lands on the pump block whether mainSlots is 24 or smaller.
        this.buffer.setReadPos(480);
        for (int i2 = this.pumpStart; i2 < this.pumpEnd; i2++) {
            Track track = this.source.channels[i2];
            readHeader(track);
            readTail(track);
        }
        // Each pump channel took 40 bytes; 40 more are skipped before the overflow headers.
        this.buffer.skipRead(40);
        for (int i3 = 0; i3 < this.overflowSlots; i3++) {
            readHeader(this.source.channels[i3 + 24]);
        }
    }

    private void readApply() {
        // Block runs in order: bank and stMix, master, stGroup, stMatrix; each readBlock takes 20
        // bytes, or 40 when the track's route is enabled.
        for (int i = this.bankStart; i < this.bankEnd; i++) {
            readBlock(this.source.channels[i]);
        }
        readBlock(this.source.channels[this.config.master.start]);
        for (int i2 = this.statusStart; i2 < this.statusEnd; i2++) {
            readBlock(this.source.channels[i2]);
        }
        for (int i3 = this.ledStart; i3 < this.ledEnd; i3++) {
            readBlock(this.source.channels[i3]);
        }
        // Six bytes skipped, tuning read, then 24 bytes skipped before the 31-value array.
        this.buffer.skipRead(6);
        readProperty(this.tuning);
        this.buffer.skipRead(12);
        this.buffer.skipRead(12);
        DelayControl delay;
        // With a DelayControl, 31 fixed-point shorts are written into the array from getValue, and
        // that same array is handed back to setValue; otherwise the same 62 bytes are skipped.
        if ((delay = this.source.rta) != null) {
            float[] values = delay.values.getValue();
            for (int i4 = 0; i4 < 31; i4++) {
                values[i4] = FixedPoint.fixed8ToFloat(this.buffer.readShort());
            }
            delay.values.setValue(values, null);
        } else {
            this.buffer.skipRead(62);
        }
        // A second run of 31 shorts is read and discarded to reach the four rack records.
        for (int i5 = 0; i5 < 31; i5++) {
            this.buffer.readShort();
        }
        // Both rack branches consume 36 bytes per slot, 144 for all four: without sensors, a
        // 2-byte level, 12 skipped, 4 for pre and post, 18 skipped. With sensors those 12 bytes
        // hold input 1, a 2-byte gap, outputs 0 and 1, and two curve shorts.
        if (this.sensors == null) {
            for (int i6 = 0; i6 < 4; i6++) {
                float level = FixedPoint.fixed8ToFloat(this.buffer.readShort());
                // The level also drives the aux of the matching tail channel, for the first
                // tailCount slots only.
                if (i6 < this.tailCount) {
                    this.source.channels[this.tailStart + i6].aux.setValue(level);
                }
                this.buffer.skipRead(12);
                // Hue channels take pre and post from this slot's 4 bytes; slots past hueCount
                // skip them.
                if (i6 < this.hueCount) {
                    Track track = this.source.channels[this.hueStart + i6];
                    readProperty(track.pre);
                    readProperty(track.post);
                } else {
                    this.buffer.skipRead(4);
                }
                this.buffer.skipRead(18);
            }
            return;
        }
        for (int i7 = 0; i7 < 4; i7++) {
            Rack slot = this.sensors.banks[i7];
            float level2 = FixedPoint.fixed8ToFloat(this.buffer.readShort());
            slot.inputs[0].setValue(level2);
            if (i7 < this.tailCount) {
                this.source.channels[this.tailStart + i7].aux.setValue(level2);
            }
            readProperty(slot.inputs[1]);
            this.buffer.skipRead(2);
            readProperty(slot.outputs[0]);
            readProperty(slot.outputs[1]);
            float[] table = this.sensors.curveTable.getValue();
            // Curve entries are raw shorts, not fixed-point; slot i fills indices 2i and 2i+1,
            // e.g. slot 2 writes 4 and 5.
            table[i7 << 1] = this.buffer.readShort();
            table[(i7 << 1) + 1] = this.buffer.readShort();
            this.sensors.curveTable.setValue(table, null);
            if (i7 < this.hueCount) {
                Track track2 = this.source.channels[this.hueStart + i7];
                readProperty(track2.pre);
                readProperty(track2.post);
            } else {
                this.buffer.skipRead(4);
            }
            this.buffer.skipRead(18);
        }
    }

    private void readBlock(Track track) {
        // Fixed 20-byte part: 2 skipped, pre, three discarded shorts, aux, 2 skipped, then
        // dynamics state and inputs or 4 skipped, then ducker inputs or 2 skipped. The optional
        // 20-byte route part holds post and extra among 16 skipped bytes.
        this.buffer.skipRead(2);
        readProperty(track.pre);
        this.buffer.readShort();
        this.buffer.readShort();
        this.buffer.readShort();
        readProperty(track.aux);
        this.buffer.skipRead(2);
        BaseEffect dynamics;
        if ((dynamics = track.getDynamics()) != null) {
            readProperty(dynamics.state);
            readProperty(dynamics.inputs);
        } else {
            this.buffer.skipRead(4);
        }
        BaseEffect ducker;
        if ((ducker = track.host.getParam(ParamKeys.ducker)) != null) {
            readProperty(ducker.inputs);
        } else {
            this.buffer.skipRead(2);
        }
        if (track.route.enabled) {
            this.buffer.skipRead(2);
            readProperty(track.post);
            this.buffer.skipRead(6);
            readProperty(track.extra);
            this.buffer.skipRead(8);
        }
    }

    private void readHeader(Track track) {
        // Always 20 bytes: pre, two discarded shorts, aux and one more discarded short, then
        // either 10 skipped bytes or dynamics state, a 2-byte gap, gate inputs, dynamics inputs
        // and ducker inputs.
        readProperty(track.pre);
        this.buffer.readShort();
        this.buffer.readShort();
        readProperty(track.aux);
        this.buffer.readShort();
        BaseEffect dynamics;
        if ((dynamics = track.getDynamics()) == null) {
            this.buffer.skipRead(10);
            return;
        }
        readProperty(dynamics.state);
        this.buffer.skipRead(2);
        readProperty(track.getGate().inputs);
        readProperty(dynamics.inputs);
        readProperty(track.host.getParam(ParamKeys.ducker).inputs);
    }

    private void readTail(Track track) {
        // 20 bytes: post, two discarded shorts, extra, then 12 skipped.
        readProperty(track.post);
        this.buffer.readShort();
        this.buffer.readShort();
        readProperty(track.extra);
        this.buffer.skipRead(12);
    }

    private void readProperty(FloatProperty item) {
        // Each value is one 16-bit short converted through FixedPoint.fixed8ToFloat.
        item.setValue(FixedPoint.fixed8ToFloat(this.buffer.readShort()));
    }

    /**
     * This handler does not use note events; both callbacks do nothing.
     */
    @Override
    public final void onNoteOn(int channel, int... notes) {
    }

    @Override
    public final void onNoteOff(int channel, int... notes) {
    }
}
