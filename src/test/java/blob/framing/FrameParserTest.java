package blob.framing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.message2.Message;
import blob.message2.RawMessage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The tunnel's frame link: narrow, wide and raw frames written by their formats come back whole from FrameParser. */
class FrameParserTest {

    @Test
    void framesOfEachKindComeBackInOrder() {
        List<String> got = new ArrayList<>();
        FrameParser parser = new FrameParser();
        parser.listener = new FrameListener() {
            @Override
            public void onPacket(Message msg) {
                got.add(msg.id + "/" + msg.type + "/" + msg.computeSize());
            }

            @Override
            public void onMessage(RawMessage raw) {
                got.add("raw" + raw.data.length);
            }
        };
        Message narrow = new Message();
        narrow.id = 7;
        narrow.type = 3;
        narrow.payload = new byte[] {1, 2};
        Message wide = new Message();
        wide.encode(new FrameFormat.WideFormat());
        wide.id = 9;
        wide.type = 70000;
        wide.payload = new byte[] {0, 1, 0, 0};
        RawMessage raw = new RawMessage().toProbe();
        byte[] n = narrow.serialize().getData(), r = raw.toBytes(), w = wide.serialize().getData();
        assertEquals(List.of(-9, -25, -8), List.of((int) n[n.length - 1], (int) r[r.length - 1], (int) w[w.length - 1])); // each kind's end marker
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(n);
        out.writeBytes(r);
        out.writeBytes(w);
        out.writeBytes(narrow.serialize().getData()); // a narrow frame after a wide one
        byte[] all = out.toByteArray();
        for (int i = 0; i < all.length; i += 5) {
            byte[] piece = Arrays.copyOfRange(all, i, Math.min(all.length, i + 5));
            parser.onData(piece, piece.length);
        }
        assertEquals(List.of("7/3/258", "raw1", "9/70000/65536", "7/3/258"), got);
    }
}
