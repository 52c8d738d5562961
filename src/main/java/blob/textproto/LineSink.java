/*
 * Takes raw bytes through feed and parsed messages through onPacketParsed.
 */
package blob.textproto;

import blob.netinfo.PacketListener;

public interface LineSink extends PacketListener<Message> {
  void feed(byte[] data, int length);
}
