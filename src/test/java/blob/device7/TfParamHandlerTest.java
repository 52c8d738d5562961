package blob.device7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

/** A TF's meter packet (TfParamHandler from console.createSceneModel(), fed as session3.SessionHandler.onBytes feeds it): after the 20-byte header, tagged blocks each picking a strip group and a value kind by the TF's own ids, one byte per strip (two per stereo strip) as byte - 126, unknown tags and unread block ends skipped, packets under 50 bytes dropped. */
class TfParamHandlerTest {

   private static final int TF = 15;

   private static void block(ByteArrayOutputStream out, int tag, int length, int... values) {
      out.writeBytes(ByteBuffer.allocate(8).putInt(tag).putInt(length).array());
      for (int i = 0; i < length; i++) out.write(i < values.length ? values[i] : 0);
   }

   @Test
   void taggedBlocksReachTheirStripGroups() throws Exception {
      try (OfflineConsoles tf = OfflineConsoles.connect(TF, "TF1")) {
         Track[] channels = tf.console.channels;
         TfParamHandler handler = (TfParamHandler) tf.console.createSceneModel();

         ByteArrayOutputStream packet = new ByteArrayOutputStream();
         packet.writeBytes(new byte[20]);
         int[] inputs = new int[32];
         for (int i = 0; i < 32; i++) inputs[i] = 126 - i;
         block(packet, -2147418112, 32, inputs);
         block(packet, -2146893824, 10, 100, 101, 102, 103, 9, 9, 9, 9, 9, 9);
         block(packet, 0x01020304, 3, 7, 7, 7);
         block(packet, -2145386496, 12, 126, 116, 106, 96);
         block(packet, -2110914560, 1, 150);
         block(packet, -2144862208, 2, 130, 140);
         byte[] data = packet.toByteArray();
         handler.handlePacket(data, data.length);

         assertEquals(0f, channels[0].pre.getValue(), 1e-6);
         assertEquals(-31f, channels[31].pre.getValue(), 1e-6);
         assertEquals(-26f, channels[32].pre.getValue(), 1e-6);
         assertEquals(-23f, channels[35].pre.getValue(), 1e-6);
         Track stMix1 = channels[48], stMix2 = channels[49];
         assertEquals(0f, stMix1.pre.getValue(), 1e-6);
         assertEquals(-10f, stMix1.post.getValue(), 1e-6);
         assertEquals(-20f, stMix2.pre.getValue(), 1e-6);
         assertEquals(-30f, stMix2.post.getValue(), 1e-6);
         assertEquals(24f, channels[56].aux.getValue(), 1e-6);
         assertEquals(4f, channels[54].aux.getValue(), 1e-6);
         assertEquals(14f, channels[55].aux.getValue(), 1e-6);

         byte[] shortPacket = new byte[49];
         ByteBuffer.wrap(shortPacket, 20, 9).putInt(-2147418112).putInt(1).put((byte) 0);
         handler.handlePacket(shortPacket, shortPacket.length);
         assertEquals(0f, channels[0].pre.getValue(), 1e-6);
      }
   }
}
