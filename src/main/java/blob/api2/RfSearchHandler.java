/*
 * Manages RF device discovery and the configured RF device list over HTTP. The one search
 * connector in use is kept in searchConnector. Starting a search detaches any previous connector
 * before the new one is stored and checked, and the results and stop routes depend on that field.
 * The device routes read and change settings.network.devices while holding its lock, and an add is
 * saved through settings.autoSave. Change events from the searched device list reach the listener
 * callbacks at the end.
 */
package blob.api2;

import blob.exception.NotFoundException;
import blob.http.Request;
import blob.http.Response;
import blob.devson.DevsonException;
import blob.model3.ListChangeListener;
import blob.model3.ObservableList;
import blob.rfdevice.RfDevice;
import blob.connection2.Discovery;
import blob.connector.ConnectorInfo;
import blob.connector.ConnectorRef;
import blob.connector.DeviceList;
import blob.connector.ItemList;
import blob.connector.SearchResults;
import blob.server2.Name;
import blob.server2.Route;
import lombok.SneakyThrows;

public final class RfSearchHandler extends ApiBase
    implements ListChangeListener {
  /**
   * Null when no search is running; each new search replaces the previous value.
   */
  private Discovery searchConnector;

  @Route(path = "Get connectors",
      name = "Returns all RF connectors that are available",
      type = ItemList.class)
  final Response getConnectors(Request request) {
    requireConsole();
    // The list is built from the vendors configured on the network settings.
    ItemList list = new ItemList(settings.network.vendors);
    return request.response().json(list);
  }

  @Route(path = "Start search",
      name = "Starts searching for rf devices using the given connector id")
  final Response startSearch(Request request, ConnectorRef ref) {
    requireConsole();
    Discovery dev = settings.network.findDriver(ref.connectorId);
    if (dev == null) {
      request.response();
      return Response.notFound("");
    }
    // The previous connector is detached first so its device list no longer calls back into this
    // handler.
    stopSearching();
    this.searchConnector = dev;
    this.ensureSearchable();
    searchConnector.getDevices().addChangeListener(this);
    return request.response().json(null);
  }

  @Route(path = "Stop search", name = "Stops searching for devices")
  final Response stopSearch(Request request) {
    stopSearching();
    return request.response().json(null);
  }

  @Route(path = "Get search results",
      name = "Returns a list of all rf devices found in the network "
          + "(of the currently selected connector)",
      type = SearchResults.class)
  final Response getSearchResults(Request request) {
    requireConsole();
    // The null check has to come before ensureSearchable, which dereferences searchConnector.
    requireSearchStarted();
    ensureSearchable();
    SearchResults results;
    results = new SearchResults(searchConnector.getDevices());
    return request.response().json(results);
  }

  @Route(path = "Get all RF device config", type = DeviceList.class)
  final Response getDeviceConfigs(Request request) {
    requireConsole();
    DeviceList list = new DeviceList();
    // The device list is locked while it is copied so concurrent add or remove cannot change it
    // mid-iteration; the removal loop below takes the same lock.
    synchronized (settings.network.devices) {
      for (RfDevice dev: settings.network.devices) {
        DeviceList.Device dw = new DeviceList.Device();
        // The field mapping is uid to device index, searchId to address, hostname to deviceId and
        // connectorId to type; addDevice fills the same settings fields from a request.
        dw.uid = dev.index;
        dw.searchId = dev.settings.address;
        dw.hostname = dev.settings.deviceId;
        dw.connectorId = dev.settings.type;
        list.devices.add(dw);
      }
    }
    return request.response().json(list);
  }

  @Route(path = "Removes a RF device")
  final Response removeDevice(Request request, @Name("uid") int uid) {
    requireConsole();
    synchronized (settings.network.devices) {
      for (RfDevice devw: settings.network.devices) {
        // The first device whose index equals uid is removed; when none matches, the lock is
        // released and a 404 is returned.
        if (devw.index == uid) {
          settings.network.removeDevice(devw);
          return request.response().json(null);
        }
      }
    }
    request.response();
    return Response.notFound("Not found");
  }

  @Route(path = "Adds a new RF device",
      name = "When adding via search use the searchId!")
  final Response addDevice(Request request, ConnectorInfo devw) {
    requireConsole();
    Discovery devcd;
    if ((devcd = settings.network.findDriver(devw.connectorId)) == null) {
      request.response();
      return Response.notFound("Not found");
    }
    // A searchId that is already registered answers with success and adds nothing; a null searchId
    // skips this check, so a manual add always creates a new device.
    if (devw.searchId != null && settings.network.hasDeviceSerial(devw.searchId)) {
      return request.response().json(null);
    }
    RfDevice devc = new RfDevice();
    // The stored type comes from the driver's getKind, not from the connectorId string in the
    // request.
    devc.settings.type = devcd.getKind();
    devc.settings.address = devw.searchId;
    devc.settings.deviceId = devw.hostname;
    settings.network.addDevice(devc);
    settings.autoSave();
    return request.response().json(null);
  }

  private void stopSearching() {
    // An inactive connector is detached and deselected as well, so no listener is left behind.
    if (this.searchConnector == null) {
      return;
    }
    searchConnector.getDevices().removeChangeListener(this);
    this.searchConnector = null;
  }

  @SneakyThrows
  private void ensureSearchable() {
    if (!this.searchConnector.isActive()) {
      throw new DevsonException("Connector can't search");
    }
  }

  private void requireSearchStarted() {
    if (this.searchConnector == null) {
      throw new NotFoundException("Search not started");
    }
  }

  @Override
  public final void onItemRemoved(Object o,
                                  ObservableList collection,
                                  int pos,
                                  int count) {
    // Each callback casts the item to Discovery.DeviceInfo; apart from that cast, nothing is done
    // with the change.
    Discovery.DeviceInfo arg = (Discovery.DeviceInfo) o;
  }

  @Override
  public final void onItemChanged(Object n,
                                  Object o,
                                  ObservableList collection,
                                  int pos) {
    Discovery.DeviceInfo p1 = (Discovery.DeviceInfo) n;
    Discovery.DeviceInfo p2 = (Discovery.DeviceInfo) o;
  }

  @Override
  public final boolean onItemAdded(Object o,
                                   ObservableList collection,
                                   int pos,
                                   int count) {
    Discovery.DeviceInfo arg = (Discovery.DeviceInfo) o;
    return false;
  }
}
