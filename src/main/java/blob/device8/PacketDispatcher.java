/*
 * Turns each complete SysEx message into a typed packet and passes it to the DeviceConnection. The
 * high nibble of the header byte picks the format. For 0x10 and 0x30 the code reads the three
 * common bytes and lets the flag choose the class; 0x20 gives an InfoPacket; 0x00 gives
 * HeaderPacket parts that are joined across messages; any other nibble is dropped. The header, the
 * common header and the pending multi-part packet are fields reused across messages, so every
 * packet built here shares the one header object that the next message overwrites.
 */
package blob.device8;

import blob.midi4.MidiBuffer;
import blob.arr.AttributeListPacket;
import blob.arr.BinaryPacket;
import blob.arr.CommonPacket;
import blob.arr.ExtendedRecord;
import blob.arr.GainPacket;
import blob.arr.HeaderPacket;
import blob.arr.InfoPacket;
import blob.arr.Packet;
import blob.arr.PacketHeader;
import blob.netinfo.PacketListener;
import blob.midi.MidiReceiver;

public final class PacketDispatcher implements MidiReceiver {

    private final PacketListener<Packet> listener;
    private final PacketHeader header = new PacketHeader();
    private final CommonPacket commonHeader = new CommonPacket(header);
    /**
     * The multi-part packet being assembled, null between packets.
     */
    private HeaderPacket pending;

    public PacketDispatcher(DeviceConnection connection) {
        this.listener = connection;
    }

    private void processPacket(MidiBuffer buff) {
        // The 0xF0 start byte is skipped before the header is read.
        buff.skipRead(0x01);
        header.readFrom(buff);
        if (header.high == 0x10 || header.high == 0x30) {
            commonHeader.readHeader(buff);
            CommonPacket packet = createPacket(commonHeader);
            packet.readFrom(buff);
            listener.onPacketParsed(packet);
            return;
        }
        if (header.high == 0x20) {
            InfoPacket packet = new InfoPacket(header);
            packet.readFrom(buff);
            listener.onPacketParsed(packet);
            return;
        }
        if (header.high == 0x00) {
            // Multi-part packets: part 0 starts a new one, later parts append their data
            HeaderPacket packet = new HeaderPacket(header);
            packet.readFrom(buff);
            // For example, a packet split in three has channel 2 and parts with mode 0, 1 and 2;
            // mode 0 restarts assembly and discards any unfinished packet.
            if (packet.mode == 0) {
                pending = packet;
            }
            if (packet.mode > 0) {
                // A later part with no part 0 before it is dropped.
                if (pending == null) {
                    return;
                }
                // Makes room, then appends this part's data to the pending packet.
                pending.data.grow(packet.data.getData().length);
                pending.data.writeBytes(packet.data.getData());
            }
            // The part whose mode equals its channel is the last one; a single-part packet has
            // both at 0 and is delivered at once. Unpacking runs once, on the whole joined data.
            if (packet.channel == packet.mode) {
                pending.unpackData();
                listener.onPacketParsed(pending);
                pending = null;
            }
        }
    }

    private CommonPacket createPacket(CommonPacket commonHeader) {
        // Flags 0x21, 0x01, 0x31 and 0x00 each pick a class; 0x7F returns the common header itself
        // with no body; any other flag falls back to BinaryPacket.
        if (commonHeader.flag == 0x21) {
            return new GainPacket(header, commonHeader);
        }
        if (commonHeader.flag == 0x01) {
            return new ExtendedRecord(header, commonHeader);
        }
        if (commonHeader.flag == 0x31) {
            return new BinaryPacket(header, commonHeader);
        }
        if (commonHeader.flag == 0x7F) {
            return commonHeader;
        }
        if (commonHeader.flag == 0x00) {
            return new AttributeListPacket(header, commonHeader);
        }
        return new BinaryPacket(header, commonHeader);
    }

    @Override
    public final void onSysex(MidiBuffer buff) {
        // A message needs at least the 0xF0 start, the magic byte and the header byte; shorter
        // messages are ignored.
        if (buff.getWritePos() < 3) return;
        processPacket(buff);
    }

    /**
     * MIDI events other than SysEx produce no packets.
     */
    @Override
    public final void onNoteOff(int value1, int value2, int value3) {
    }

    @Override
    public final void onNoteOn(int value1, int value2, int value3) {
    }

    @Override
    public final void onPolyPressure(int value1, int value2, int value3) {
    }

    @Override
    public final void onControlChange(int value1, int value2, int value3) {
    }

    @Override
    public final void onProgramChange(int value1, int value2) {
    }

    @Override
    public final void onChannelPressure(int value1, int value2) {
    }

    @Override
    public final void onPitchBend(int value1, int value2) {
    }

    @Override
    public final void onRpn(int value1, int value2, int value3) {
    }

    @Override
    public final void onNrpn(int value1, int value2, int value3) {
    }

    @Override
    public final void onTempo(int value1) {
    }

}
