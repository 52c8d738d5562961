package blob.remote4;

import blob.connstate.StateEvent;
import blob.netinfo.PacketListener;
import blob.packet5.Packet;
import blob.packet5.ServerInfoPacket;
import blob.ws.Frame;

/**
 * Object that handles responses from a {@link MixerSocket mixer}.
 */
public interface MixerListener extends PacketListener<Packet> {

  /** Called when the connection state changes. */
  void onConnectionChange(final StateEvent event);

  /** Called when server info is received. */
  void onDeviceFound(final ServerInfoPacket pack);

  /** Called when a JSON response is received. */
  void onResponse(final Frame r);
}
