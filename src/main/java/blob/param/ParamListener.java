package blob.param;

import blob.netinfo.PacketListener;
import blob.protocol2.Packet;
import blob.codec.Node;

/**
 * Receives parsed packets, value callbacks, group instances and raw bytes.
 */
public interface ParamListener extends PacketListener<Packet>,
  ValueCallback<Object> {
  void onCodec(Node position);

  void onBytes(byte[] data, int availableBytes);
}
