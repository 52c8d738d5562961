/*
 * Groups a vendor's numeric id, display name, slug and the discovery drivers that RfDeviceManager
 * scans by kind.
 */
package blob.rfdevice;

import blob.connection2.Discovery;

public class DeviceVendor {
  public final String name;
  public final String slug;
  public final Discovery[] drivers;
  public final int id;

  public DeviceVendor(int id,String name,String slug,Discovery[] drivers) {
    this.id=id;
    this.name=name;
    this.slug=slug;
    this.drivers=drivers;
  }
}
