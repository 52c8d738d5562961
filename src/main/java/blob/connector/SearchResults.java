/*
 * Snapshots the current contents of an observable device list into plain annotated results, one
 * per device, in iteration order. Each result keeps only the device id, the model name and a
 * formatted host address.
 */
package blob.connector;

import blob.devson.annotation.FieldInfo;
import blob.observable.ObservableList;
import blob.connection2.Discovery.DeviceInfo;
import blob.netinfo.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResults {

  public static class SearchResult {

    @FieldInfo
    public String id;

    @FieldInfo
    public String name;

    @FieldInfo
    public String hostname;


    public SearchResult(DeviceInfo device) {

      id = device.deviceId;
      name = device.modelName;
      // The host name is the device's address.address formatted by NetUtils, not a resolved name.
      hostname = NetUtils.formatAddress(device.address.address);

    }
  }


  @FieldInfo
  public final List<SearchResult> results = new ArrayList<>();


  /**
   * The list is copied once at construction, so later changes to devices are not reflected.
   */
  public SearchResults(ObservableList<DeviceInfo> devices) {

    for (DeviceInfo device : devices) {
      results.add(new SearchResult(device));
    }

  }
}
