package blob.iq;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.layout3.ChannelLayout;
import blob.message2.Message;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

/** An iDR-64's bulk state message (type 32777) as its scene model (StateTracker) reads it: four passes of two FX send entries (mix, pan, single level) and two FX return entries (pre, post), the sends past the mono bank going on into the stereo bank, a linked send taking mix and pan, a single one the third value. */
class StateTrackerTest {

  @Test
  void bulkSetFillsFxSendsAndReturnsInPasses() throws Exception {
    try (OfflineConsoles idr = OfflineConsoles.connect(17, "iDR-64")) {
      Track[] channels = idr.console.channels;
      ChannelLayout model = (ChannelLayout) idr.console.model;
      StateTracker tracker = (StateTracker) idr.console.createSceneModel();
      ByteBuffer payload = ByteBuffer.allocate(240);
      for (int pass = 0; pass < 4; pass++) {
        for (int k = 0; k < 2; k++) {
          int i = 2 * pass + k;
          payload.putFloat(-i).putFloat(-i - 0.25f).putFloat(-i - 0.5f);
        }
        payload.position(payload.position() + 16);
        for (int k = 0; k < 2; k++) {
          int i = 2 * pass + k;
          payload.putFloat(-10 - i).putFloat(-20 - i);
        }
        payload.position(payload.position() + 4);
      }
      Message message = new Message();
      message.type = 32777;
      message.payload = payload.array();
      message.length = 240;

      Track linked = channels[model.stFxSend.start + 1];
      linked.route.enabled = true;
      tracker.onPacket(message);
      assertEquals(-0.5f, channels[model.fxSendType.start].aux.getValue(), 1e-6);
      assertEquals(-1.5f, channels[model.fxSendType.start + 1].aux.getValue(), 1e-6);
      assertEquals(-2.5f, channels[model.stFxSend.start].aux.getValue(), 1e-6);
      assertEquals(-3f, linked.aux.getValue(), 1e-6);
      assertEquals(-3.25f, linked.extra.getValue(), 1e-6);
      for (int i = 0; i < 8; i++) {
        Track fxReturn = channels[model.fxReturnType.start + i];
        assertEquals(-10f - i, fxReturn.pre.getValue(), 1e-6, "return " + i);
        assertEquals(-20f - i, fxReturn.post.getValue(), 1e-6, "return " + i);
      }
    }
  }
}
