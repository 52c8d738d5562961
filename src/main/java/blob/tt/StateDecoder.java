/*
 * Decodes hex-encoded meter and analyzer frames into values on a mixer model's tracks. decode
 * sends headers that start with R to the analyzer path, which fills the RTA array with one level
 * per byte. Any other header takes the main path, which reads an eight-byte header of counts and
 * then fixed-size records for each group in a set order, and notifies listeners afterwards. Each
 * record sets track levels and, through applyFlags, the dynamics and gate inputs. Counts larger
 * than a group's length are skipped by record size so that later groups stay aligned.
 */
package blob.tt;

import blob.data.ByteBuffer2;
import blob.codec.HexEncoder;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.latency.DelayControl;
import blob.mixer14.Channel;
import blob.mixer32.ListenerHub;
import blob.processor2.BaseProcessor;
import blob.track.Track;

public final class StateDecoder extends ListenerHub {
    private final MixerBase<?> device;

    public StateDecoder(BaseProcessor device) {
        this.device = device;
    }

    @Override
    public final void onNoteOn(int pitch, int... velocity) {}

    @Override
    public final void onNoteOff(int pitch, int... velocity) {}

    public final void decode(String header, String value) {
        byte[] data = HexEncoder.decode(value, 0);

        ByteBuffer2 buffer = new ByteBuffer2(data);

        // Only the first character is checked, so RTA takes the curve path and anything else, VU2
        // included, takes the main path.
        if (header.charAt(0) == 'R') {
            decodeCurve(buffer);
        } else {
            try {
                decodeMain(buffer);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            notifyListeners();
        }
    }

    private void decodeMain(ByteBuffer2 buffer) {
        // Counts sit in header bytes 0, 2, 3, 4 and 6; bytes 1, 5 and 7 are read and ignored.
        int nOp = buffer.readByte() & 0xFF;
        buffer.readByte();
        int nBlock = buffer.readByte() & 0xFF;
        int nChannel = buffer.readByte() & 0xFF;
        int nCurve = buffer.readByte() & 0xFF;
        buffer.readByte();
        int nEntry = buffer.readByte() & 0xFF;
        buffer.readByte();

        // Group order must match the frame: ops, pair tracks 2 and 3, blocks, channels, curves,
        // entries, then pair tracks 0 and 1.
        decodeUnits(buffer, device.model.opGroup, nOp);

        Channel entries = device.model.pairGroup;
        for (int i = 0; i < 2; i++) {
            Track t = device.channels[entries.start + 2 + i];
            decodeEntryAlt(t, buffer);
        }

        decodeBlocks(buffer, device.model.blockGroup, nBlock);

        decodeBlocks(buffer, device.model.channelGroup, nChannel);

        decodeChannels(buffer, device.model.curveGroup, nCurve);

        decodeChannels(buffer, device.model.entryGroup, nEntry);

        for (int i = 0; i < 2; i++) {
            Track t = device.channels[entries.start + i];
            decodeEntryAlt(t, buffer);
        }
    }

    private void decodeCurve(ByteBuffer2 buffer) {
        DelayControl rta = device.rta;
        if (rta == null) return;
        // The existing array is filled in place and then set back; its length decides how many
        // bytes are read.
        float[] values = rta.values.getValue();
        for (int i = 0; i < values.length; i++) {
            values[i] = toLevel(buffer.readByte());
        }
        rta.values.setValue(values, null);
    }

    private void decodeChannels(ByteBuffer2 buffer, Channel c, int n) {
        for (int i = c.start, e = c.start + c.length; i < e; i++) {
            decodeEntry(device.channels[i], buffer);
        }

        // Records here are 5 bytes; for example, n = 10 with a group length of 8 skips 10 bytes. A
        // count below the length still decodes the whole group.
        int skip = n - c.length;
        if (skip > 0) buffer.skipRead(skip * 5);
    }

    private void decodeBlocks(ByteBuffer2 buffer, Channel c, int n) {
        for (int i = c.start, e = c.start + c.length; i < e; i++) {
            Track t = device.channels[i];

            t.pre.setValue(toLevel(buffer.readByte()));
            t.post.setValue(toLevel(buffer.readByte()));
            t.aux.setValue(toLevel(buffer.readByte()));
            t.extra.setValue(toLevel(buffer.readByte()));

            float m = toLevel(buffer.readByte());
            BaseEffect gate = t.getGate();
            if (gate != null) gate.state.setValue(m);

            buffer.readByte();

            applyFlags(t, buffer.readByte());
        }
        // Block records are 7 bytes: four levels, gate state, one ignored byte and flags.
        int skip = n - c.length;
        if (skip > 0) buffer.skipRead(skip * 7);
    }

    private void decodeUnits(ByteBuffer2 buffer, Channel c, int n) {
        // Op entries start at the group's start.
        for (int i = c.start, e = c.start + c.length; i < e; i++) {
            Track t = device.channels[i];

            decodeEntryAlt(t, buffer);
        }
        int skip = n - c.length;
        // Op records use the 6-byte layout of decodeEntryAlt.
        if (skip > 0) buffer.skipRead(skip * 6);
    }

    private static void decodeEntry(Track t, ByteBuffer2 buffer) {
        t.pre.setValue(toLevel(buffer.readByte()));
        t.aux.setValue(toLevel(buffer.readByte()));
        buffer.readByte();

        buffer.readByte();

        applyFlags(t, buffer.readByte());
    }

    private static void decodeEntryAlt(Track t, ByteBuffer2 buffer) {
        buffer.readByte();

        t.pre.setValue(toLevel(buffer.readByte()));
        t.aux.setValue(toLevel(buffer.readByte()));
        float m = toLevel(buffer.readByte());
        BaseEffect gate = t.getGate();
        if (gate != null) gate.state.setValue(m);

        buffer.skipRead(1);

        applyFlags(t, buffer.readByte());
    }

    private static void applyFlags(Track t, byte value) {
        BaseEffect comp = t.getDynamics();
        // Without a dynamics effect the gate is left unchanged as well.
        if (comp == null) return;
        comp.inputs.setValue(toAngle(value));

        BaseEffect gate = t.getGate();
        if (gate == null) return;
        // Bit 7 switches the gate input between -60 and 0.
        if ((value & 0x80) == 0) {
            gate.inputs.setValue(-60);
        } else {
            gate.inputs.setValue(0);
        }
    }

    private static float toAngle(byte b) {
        // Only the low 7 bits are used; 60 maps to -30, 119 to 0 and 1 to -60.
        return (1 - (((int) b & 127) - 60f) / 59f) * -30f;
    }

    public static float toLevel(byte b) {
        // The byte is read as unsigned; 0 gives -80, 240 gives 0 and 255 gives 5.
        return (1 - ((int) b & 255) / 240f) * -80f;
    }
}
