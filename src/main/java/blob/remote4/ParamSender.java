/*
 * Turns note-on and note-off callbacks into IntArrayPacket messages carrying the device id and
 * parameter values. Flag 0 marks a note-on and flag 1 a note-off. Each packet is serialized and
 * sent raw through the owning MixerSession.
 */
package blob.remote4;

import blob.mixer32.ListenerHub;
import blob.packet5.IntArrayPacket;
import blob.packet5.PacketHeader;

public final class ParamSender extends ListenerHub {

  private final MixerSession session;

  public ParamSender(final MixerSession session) {
    super();
    this.session = session;
  }

  /**
   * Sends a parameter change.
   */

  @Override
  public final void onNoteOn(final int deviceId, final int... params) {
    final IntArrayPacket pack = new IntArrayPacket(new PacketHeader());
    pack.flag = 0;
    pack.arg = deviceId;
    pack.values = params;
    final byte[] data = pack.serialize();
    session.send(data);
  }

  /**
   * Sends a parameter change.
   */

  @Override
  public final void onNoteOff(final int deviceId, final int... params) {
    final IntArrayPacket pack = new IntArrayPacket(new PacketHeader());
    pack.flag = 1;
    pack.arg = deviceId;
    pack.values = params;
    final byte[] data = pack.serialize();
    session.send(data);
  }
}
