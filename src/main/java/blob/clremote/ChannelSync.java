/*
 * Keeps the host's per-channel and effect-bank levels in step with gain packets from the console,
 * and asks the console to start or stop sending them. handleGainPacket picks a decoder by the
 * packet's strip group, and any group it does not list is ignored. Each decoder reads one
 * fixed-layout record per channel or bank from the payload, in order. onIdle, onFlush, onNoteOn
 * and onNoteOff act only when the inherited counter's acquire or release returns true.
 * attachStream must run before those four callbacks, because they use the sender it creates.
 */
package blob.clremote;

import blob.vj.DynamicsEffect;
import blob.effect7.BaseEffect;
import blob.mixer32.ListenerHub;
import blob.meter4.MeterPacketCache;
import blob.midi4.MidiBuffer;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.rack2.ModuleBank;
import blob.arr.GainPacket;
import blob.arr.PacketHeader;
import blob.sender.PacketSender;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSync extends ListenerHub {
    /**
     * Both lists stay empty when the host has no effects. Otherwise bank list 0 is filled from
     * group 14 and bank list 1 from group 19.
     */
    private List<? extends ModuleBank> inputs = new ArrayList<>();
    private List<? extends ModuleBank> outputs = new ArrayList<>();
    private final MixerBase<?> model;
    private MeterPacketCache sender;

    public ChannelSync(DynamicsEffect host) {
        model = host;
        if (host.effects != null) {
            inputs = host.effects.getBanks(0);
            outputs = host.effects.getBanks(1);
        }
    }

    public void attachStream(PacketSender stream) {
        sender = new MeterPacketCache(stream);
    }

    public void handleGainPacket(GainPacket packet) {
        switch (packet.stripGroup) {
            case 14:
                writeEntries(packet.payload, inputs);
                break;
            case 19:
                writeEntries(packet.payload, outputs);
                break;
            case 0:
                // Group 0 carries input records followed by aux records. It is the only group that
                // notifies listeners after decoding.
                writeFaders(packet.payload, model.model.inputType);
                packet.payload.writeShort(730);
                writeFaders(packet.payload, model.model.auxType);
                notifyListeners();
                break;
            case 1:
                writeLevels(packet.payload, model.model.mixType);
                break;
            case 2:
                writeLevels(packet.payload, model.model.matrixType);
                break;
            case 3:
                writeLevels(packet.payload, model.model.mainType);
                break;
            case 22:
                writeGains(packet.payload, model.model.dcaType);
                break;
        }
    }

    /**
     * Reads four bytes per bank, in this order: input 0, input 1, output 0, output 1. Each byte is
     * turned into a gain by GainPacket.codeToGain, so the payload must hold 4 × entries.size()
     * bytes.
     */
    private static void writeEntries(MidiBuffer buffer, List<? extends ModuleBank> entries) {
        for (ModuleBank kv : entries) {
            kv.inputs[0].setValue(GainPacket.codeToGain(buffer.readByte()));
            kv.inputs[1].setValue(GainPacket.codeToGain(buffer.readByte()));
            kv.outputs[0].setValue(GainPacket.codeToGain(buffer.readByte()));
            kv.outputs[1].setValue(GainPacket.codeToGain(buffer.readByte()));
        }
    }

    /**
     * Reads one byte per channel, from type.start through type.length channels, into the track's
     * pre value. The 16 DCAs therefore take 16 bytes.
     */
    private void writeGains(MidiBuffer buffer, Channel type) {
        for (int j = type.start, end = j + type.length; j < end; j++) {
            model.channels[j].pre.setValue(GainPacket.codeToGain(buffer.readByte()));
        }
    }

    /**
     * Each channel takes six bytes: two pre levels, a skipped byte, aux, another skipped byte,
     * then the dynamics level. pre0 goes to both pre and send slot 0. A 24-mix block uses 144
     * bytes.
     */
    private void writeLevels(MidiBuffer buffer, Channel type) {
        for (int j = type.start, end = j + type.length; j < end; j++) {
            float pre0 = GainPacket.codeToGain(buffer.readByte());
            float pre1 = GainPacket.codeToGain(buffer.readByte());
            buffer.readByte();
            float aux = GainPacket.codeToGain(buffer.readByte());
            buffer.readByte();
            float gate = GainPacket.codeToGain(buffer.readByte());
            Track tr = model.channels[j];
            tr.pre.setValue(pre0);
            tr.aux.setValue(aux);
            BaseEffect de = tr.getDynamics();
            if (de != null) de.inputs.setValue(gate);
            tr.sendSlots[0].setValue(pre0);
            tr.sendSlots[1].setValue(pre1);
        }
    }

    /**
     * The record length depends on each track. It is 11 bytes when the track's route is off and 21
     * bytes when it is on, so the payload's layout follows the tracks' current routing.
     */
    private void writeFaders(MidiBuffer buffer, Channel type) {
        for (int j = type.start, end = j + type.length; j < end; j++) {
            float pre0 = GainPacket.codeToGain(buffer.readByte());
            buffer.readByte();
            float pre1 = GainPacket.codeToGain(buffer.readByte());
            float pre2 = GainPacket.codeToGain(buffer.readByte());
            buffer.skipRead(2);
            float aux = GainPacket.codeToGain(buffer.readByte());
            buffer.readByte();
            float gate = GainPacket.codeToGain(buffer.readByte());
            float dyn = GainPacket.codeToGain(buffer.readByte());
            Track tr = model.channels[j];
            tr.pre.setValue(pre0);
            tr.aux.setValue(aux);
            BaseEffect ga = tr.getGate();
            if (ga != null) ga.inputs.setValue(gate);
            BaseEffect de = tr.getDynamics();
            if (de != null) de.inputs.setValue(dyn);
            tr.sendSlots[0].setValue(pre1);
            tr.sendSlots[1].setValue(pre2);
            // Only enabled routes carry these ten bytes: the fader, five skipped bytes, the extra
            // value, then three skipped bytes.
            if (tr.route.enabled) {
                float fader = GainPacket.codeToGain(buffer.readByte());
                buffer.skipRead(5);
                float extra = GainPacket.codeToGain(buffer.readByte());
                tr.post.setValue(fader);
                tr.extra.setValue(extra);
                buffer.skipRead(3);
            }
            buffer.readByte();
        }
    }


    @Override
    public void onIdle() {
        if (counter.acquire(1)) {
            GainPacket p = createMessage();
            // One request is sent per bank group. The same packet object is reused, so strip
            // group, level and mode are set again before each encode, and the bytes are stored
            // with the sender under the group number.
            for (byte t : new byte[]{14, 19}) {
                p.stripGroup = t;
                p.level = 0x7f;
                p.mode = 0x7f;
                sender.storeMeter(t, p.encode().toByteArray());
            }
        }
    }

    @Override
    public void onFlush() {
        // Releases the stored meter requests once the counter's release returns true.
        if (counter.release(1)) {
            sender.releaseMeter(14);
            sender.releaseMeter(19);
            sender.releaseMeter(20);
        }
    }

    @Override
    public void onNoteOn(int key, int... params) {
        // Any key passes through the counter, but only key 1 stores requests. It stores one for
        // each channel group that handleGainPacket decodes.
        if (!counter.acquire(key)) return;
        switch (key) {
            case 1: {
                GainPacket p = createMessage();
                for (byte t : new byte[]{0, 1, 3, 2, 22}) {
                    p.stripGroup = t;
                    p.level = 0x7f;
                    p.mode = 0x7f;
                    sender.storeMeter(t, p.encode().toByteArray());
                }
            }
            break;
        }
    }

    @Override
    public void onNoteOff(int key, int... params) {
        if (!counter.release(key)) return;
        switch (key) {
            case 1:
                for (byte t : new byte[]{0, 1, 3, 2, 22}) {
                    sender.releaseMeter(t);
                }
                break;
        }
    }

    /**
     * Builds the shared request shape: header high 0x30, flag 0x21 and an initialized payload.
     * Callers then set the strip group, level and mode.
     */
    private static GainPacket createMessage() {
        GainPacket p = new GainPacket(new PacketHeader());
        p.header.high = 0x30;
        p.flag = 0x21;
        p.initPayload();
        return p;
    }
}
