/*
 * Listens on UDP port 54330 and turns each parsed DiscoveryPacket into a ConnectionInfo for the
 * listener held in value. The constructor hands PayloadSender a supplier that serializes every
 * DeviceInfo in the list each time it runs, then activates at once. Packets of other types are
 * parsed and dropped.
 */
package blob.param;

import blob.data.LongBuffer;
import blob.discovery.PayloadSender;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.protocol2.DiscoveryPacket;
import blob.protocol2.Packet;
import blob.protocol2.PacketFactory;
import blob.transport.UdpTransport;
import blob.device10.ConnectionInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class DiscoveryReceiver extends PayloadSender<PacketListener<ConnectionInfo>> {
  public DiscoveryReceiver(List<blob.protocol2.DeviceInfo> messages) {
    super(new UdpTransport(54330),
    () -> {
      byte[][] records = new byte[messages.size()][];
      for (int i=0; i < messages.size(); i++) {
        records[i] = messages.get(i).toMessage().toBytes();
      }
      return records;
    });
    activate();
  }

  @Override
  public final void onReceive(byte[] bytes, int len, InetAddress localAddress, int senderPort) {
    LongBuffer response = new LongBuffer(bytes);
    Packet packet = PacketFactory.parse(response);
    packet.read(response);

    if (packet instanceof DiscoveryPacket) {
      DiscoveryPacket notify = (DiscoveryPacket) packet;

      // this is where we fill AddressInfo
      AddressInfo address;
      try {
        // getByAddress fails on an address array of illegal length, and the packet is then skipped
        // after the trace is printed.
        address = new AddressInfo(InetAddress.getByAddress(notify.addressBytes));
      } catch (UnknownHostException e) {
        e.printStackTrace();
        return;
      }

      String label = notify.name;
      if ("".equals(label)) label = notify.defaultName;
      // Flag bit 0 overrides any name, so a device at its limit gets that label even when it has a
      // name.
      if ((notify.flags & 0x01) != 0) label = "Limit reached";

      ConnectionInfo info = new ConnectionInfo(-1, notify.deviceId, label, "", address, null);
      value.onPacketParsed(info);
    }
  }
}
