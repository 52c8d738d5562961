/*
 * Lists devices, each with its search id, host name, connector id and uid.
 */
package blob.connector;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceList {

  /**
   * Each device pairs its own uid with the connectorId of the connector that lists it.
   */
  public static class Device {

    @FieldInfo
    public String searchId;

    @FieldInfo
    public String hostname;

    @FieldInfo
    public int connectorId;

    @FieldInfo
    public int uid;
  }


  @FieldInfo
  public final List<Device> devices = new ArrayList<>();

}
