/*
 * Combines packet and value callbacks with notifications for a group instance and for raw bytes.
 */
package blob.param;

import blob.netinfo.PacketListener;
import blob.protocol2.Packet;
import blob.schema.GroupInstance;

public interface ParamListener extends PacketListener<Packet>,
  ValueCallback<Object> {
  void onCodec(GroupInstance position);

  void onBytes(byte[] data, int availableBytes);
}
