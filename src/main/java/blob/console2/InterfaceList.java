/*
 * Converts the host's network interfaces into annotated entries for listing, one per interface, in
 * input order. Each entry keeps the interface names and renders the address and subnet mask as
 * strings. It does this by packing their bytes into an int and then formatting it. isPrimary comes
 * from NetUtils.isUsable. overridePrimary is true only for the interface whose name equals the nic
 * configured in GlobalSettings.
 */
package blob.console2;

import blob.devson.annotation.FieldInfo;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.config5.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

public class InterfaceList {

  public static class NetworkInterface {

    @FieldInfo
    public String name;

    @FieldInfo
    public String displayName;

    @FieldInfo
    public String ipAddress;

    @FieldInfo
    public String subnetMask;

    @FieldInfo
    public boolean isPrimary;

    @FieldInfo
    public boolean overridePrimary;

    public NetworkInterface(NetInterface netInterface, GlobalSettings settings) {

      name = netInterface.name;
      displayName = netInterface.displayName;

      // The address bytes are first packed into an int, and that int is then formatted as text;
      // the mask goes through the same two steps.
      ipAddress = NetUtils.intToString(NetUtils.bytesToInt(netInterface.ipBytes));
      subnetMask = NetUtils.intToString(NetUtils.bytesToInt(netInterface.mask));

      isPrimary = NetUtils.isUsable(netInterface);
      // A null settings.nic makes this false, but a null interface name would throw a
      // NullPointerException.
      overridePrimary = netInterface.name.equals(settings.nic);

    }
  }

  @FieldInfo
  public List<NetworkInterface> interfaces = new ArrayList<>();

  public InterfaceList(List<NetInterface> netInterfaces, GlobalSettings settings) {

    for (NetInterface netInterface : netInterfaces) {
      interfaces.add(new NetworkInterface(netInterface, settings));
    }

  }
}
