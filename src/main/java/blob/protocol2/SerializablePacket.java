package blob.protocol2;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;

import java.nio.charset.StandardCharsets;

/*
Structure of all packets:
    COMMAND (ASCII, padded to 4 bytes) PACKET_LENGTH (int32) PACKETDATA (bytes value, PACKET_LENGTH bytes in total)
    Packet data:
        FLAGS (uint16) DIRECTION (uint8) NUMBER_OF_OBJECTS (uint8) OBJECTS (Array with length of number_of_objects)
*/
public class SerializablePacket extends Packet {
    @Override
    final void write(LongBuffer buffer) {
        sequence = ByteBuffer2.BigEndian.readInt32(buffer);
    }

    @Override
    public final LongBuffer serialize() {
        var packetData = this.properties.size();
        var bufferLen = packetData + 8;
        var buffer = new LongBuffer(bufferLen);
        buffer.writeBytes(command.getBytes(StandardCharsets.US_ASCII));
        var rest = 4 - command.length();
        if (rest > 0) {
            buffer.skipWrite(rest);
        }
        ByteBuffer2.BigEndian.writeInt32(buffer, packetData);
        properties.write(buffer);
        return buffer;
    }
}
