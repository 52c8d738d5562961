package blob.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.message.DefaultPacketContext;
import blob.message.DspPacket;
import blob.packet.PacketContext;
import blob.packet.PacketSection;
import blob.packet.SysDataPacket;
import blob.packet.SysPacket;
import blob.packet.SysSubPacket;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The device's TCP stream as finder.RadioClient hands it to this parser: system frames (0x7F) and DSP frames (0xF7) are cut out of the bytes however they arrive, stray bytes between them are skipped. */
class ExtendedParserTest {

    private static void append(ByteArrayOutputStream wire, PacketContext peer, PacketSection<?> packet) {
        packet.accept(peer);
        PacketBuffer out = packet.write();
        wire.write(out.getData(), 0, out.getWritePos());
    }

    @Test
    void framesAreCutOutOfTheStream() {
        PacketContext peer = new DefaultPacketContext(); // finder.RadioClient's first context
        ExtendedParser parser = new ExtendedParser(peer);
        List<Object> got = new ArrayList<>();
        parser.handler = new CompleteListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onDeviceFound(SysDataPacket packet) {
                got.add(packet);
            }

            @Override
            public void onCodec(DspPacket codec) {
                got.add(codec.level + "/" + codec.lowFreq);
            }

            @Override
            public void onPacket(SysPacket packet) {
                SysSubPacket sub = (SysSubPacket) packet;
                got.add(sub.getSubCode() + ":" + sub.payload.length + ":" + sub.payload[0]);
            }
        };

        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(0x11);
        SysSubPacket first = new SysSubPacket((byte) 99);
        first.payload = new byte[] {7, 8, 9};
        append(wire, peer, first);
        DspPacket dsp = new DspPacket();
        dsp.level = 300;
        dsp.lowFreq = 200;
        append(wire, peer, dsp);
        wire.write(0x00);
        SysSubPacket second = new SysSubPacket((byte) 98);
        second.payload = new byte[300];
        second.payload[0] = 5;
        append(wire, peer, second);
        byte[] bytes = wire.toByteArray();

        for (int chunk : new int[] {bytes.length, 1, 5}) {
            got.clear();
            for (int at = 0; at < bytes.length; at += chunk) {
                byte[] part = new byte[Math.min(chunk, bytes.length - at)];
                System.arraycopy(bytes, at, part, 0, part.length);
                parser.feed(part, 0, part.length); // as RadioClient.onReceive
            }
            assertEquals(List.of("99:3:7", "300/200", "98:300:5"), got, "chunk " + chunk);
        }
    }
}
