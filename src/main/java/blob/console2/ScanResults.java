/*
 * Copies each discovered console connection into an annotated scan result, keeping its name,
 * model, type, firmware and formatted address. The copy is taken once, in iteration order.
 */
package blob.console2;

import blob.devson.annotation.FieldInfo;
import blob.observable.ObservableList;
import blob.netinfo.NetUtils;
import blob.device10.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanResults {

  public static class ScanResult {

    @FieldInfo
    public String name;

    @FieldInfo
    public String model;

    @FieldInfo
    public int modelId;

    @FieldInfo
    public String version;

    @FieldInfo
    public String ip;

    public ScanResult(ConnectionInfo info) {

      name = info.name;
      model = info.model;
      // The numeric model id is taken from info.type.
      modelId = info.type;
      version = info.firmware;
      // The address is formatted through NetUtils.
      ip = NetUtils.formatAddress(info.address);

    }
  }


  @FieldInfo
  public List<ScanResult> results = new ArrayList<>();

  /**
   * Later changes to connections are not reflected in the results.
   */
  public ScanResults(ObservableList<ConnectionInfo> connections) {

    for (ConnectionInfo info : connections) {
      results.add(new ScanResult(info));
    }

  }
}
