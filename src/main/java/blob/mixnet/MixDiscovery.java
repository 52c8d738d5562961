/*
 * Watches mDNS answers for the "_ds2inet" service and builds a ConnectionInfo from the address,
 * port and device type found in A, SRV and TXT records. Without a pinned address each complete
 * result goes to onServiceAdded. With an address pinned through onPacket(AddressInfo), only a
 * matching host is passed to onDeviceFound. onDeviceFound calls execute on any earlier device,
 * starts a new MeasurementDevice and, if that succeeds, attaches a MixConnection to the info.
 * resolvePort maps the DeviceType text to 0, 1, 2 or -1.
 */
package blob.mixnet;

import blob.devson.JsonObject;
import blob.device10.ConnectionInfo;
import blob.discovery.BaseDiscovery;
import blob.dns.DnsMessage;
import blob.dns.DnsMessage.Ipv4Data;
import blob.dns.DnsMessage.LabelSequence;
import blob.dns.DnsMessage.ResourceRecord;
import blob.dns.DnsMessage.SrvData;
import blob.dns.MdnsDispatcher.MessageHandler;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.throttle.SubscriptionClient;
import blob.netinfo.AddressInfo;
import blob.device3.MeasurementDevice;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Discovers mixers on the local network and connects to them.
 * <p>
 * Can be pinned to a specific IP address.
 */
public final class MixDiscovery extends BaseDiscovery implements MessageHandler {

  /**
   * A null address means no pin: connect clears it and onPacket(AddressInfo) sets it.
   */
  private InetAddress address;
  private final SubscriptionClient browser;
  private MeasurementDevice mixer;

  public MixDiscovery(JsonObject configuration) {
    super(configuration);
    this.browser = new SubscriptionClient(
        new String[] { "_ds2inet._tcp.local" }, this);
    browser.active = true;
  }

  @Override
  public boolean isMulticastOnly() {
    return true;
  }

  @Override
  public void connect() throws TransportException {
    address = null;
    bindTo(browser);
  }

  @Override
  public void onPacket(AddressInfo msg) throws TransportException {
    address = msg.address;
    bindTo(browser);
  }
  
  @Override
  public void onDeviceFound(ConnectionInfo info) {
    // The device field is replaced below, so the earlier device gets execute called on it first.
    if (mixer != null) mixer.execute();
    // Only type 2, which resolvePort gives for "TM30Pro", uses the second name; types 0, 1 and -1
    // all use the first.
    String iPadName = "MicroX16-iPad";
    if (2 == info.type) {
      iPadName = "TM30Pro-iPad";
    }
    mixer = new MeasurementDevice(iPadName);
    try {
      mixer.start(info.copyAddress());
    } catch (TransportException e) {
      // On a transport failure the message is passed to onHostAdded and info gets no connection;
      // an abort just returns.
      onHostAdded("Could not connect: " + e.getMessage());
      return;
    } catch (AbortedException e) {
      return;
    }
    info.compressed = mixer.config.compressed;
    info.connection = new MixConnection(mixer);
    onServiceRemoved(info);
  }

  @Override
  public void open() {
    browser.stop();
  }

  @Override
  public void close() {
    browser.stop();
  }

  @Override
  public void reset() {
    browser.stop();
    if (mixer != null) mixer.execute();
  }

  @Override
  public void onPacket(DnsMessage msg) {
    // First pass: the message is considered only if some answer carries a label equal to
    // "_ds2inet"; the flag is also what breaks the outer loop.
    boolean found = false;
    for (ResourceRecord answer : msg.answers) {
      for (String label : answer.labels) {
        if (label.equals("_ds2inet")) {
          found = true;
          break;
        }
      }
      if (found) break;
    }
    if (!found) return;
    InetAddress addr = null;
    int port = -1;
    String type = null;
    String name = null;
    // Second pass over the same answers: a later record of the same kind overwrites values from an
    // earlier one, so the name comes from the last A record.
    for (ResourceRecord record : msg.answers) {
      // A record
      if (record.type == 1) {
        Ipv4Data address = (Ipv4Data) record.data;
        name = record.labels.get(0);
        try {
          // If the address bytes are rejected, addr stays null and the message is not reported
          // unless another A record supplies one.
          addr = InetAddress.getByAddress(address.bytes);
        } catch (UnknownHostException e) {
          // ignored
        }
      // SRV record
      } else if (record.type == 33) {
        SrvData srv = (SrvData) record.data;
        port = srv.port;
      // TXT record
      } else if (record.type == 16) {
        LabelSequence txt =  (LabelSequence) record.data;
        for (String entry : txt.labels) {
          if (entry.startsWith("ProtocolVersion=")) {
            entry.substring(16);
          } else if (entry.startsWith("DeviceType=")) {
            type = entry.substring(11);
          } else if (entry.startsWith("SWVersion=")) {
            entry.substring(10);
          }
        }
      }
    }
    // A result needs an address, a device type and an SRV port; the name can still be null.
    if (addr != null && type != null && port != -1) {
      // An unrecognised type gives -1, but the info is still built and reported.
      int deviceType = resolvePort(type);
      ConnectionInfo info = new ConnectionInfo(deviceType, type);
      info.name = name;
      info.address = addr;
      info.port = port;
      // when pinned to an address, only connect to that one
      if (address != null) {
        if (info.address.equals(address)) {
          onDeviceFound(info);
        }
      } else {
        // An unpinned result is only reported, not connected.
        onServiceAdded(info);
      }
    }
  }

  @Override
  public int resolvePort(String o) {
    // Matching ignores case, so "microx16" gives 1.
    if (o.equalsIgnoreCase("MicroX8"))
      return 0;
    if (o.equalsIgnoreCase("MicroX16"))
      return 1;
    if (o.equalsIgnoreCase("TM30Pro"))
      return 2;
    return -1;
  }

}
