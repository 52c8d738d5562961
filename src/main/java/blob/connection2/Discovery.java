/*
 * Contract for one family of devices: a discovery names its models, keeps an observable list of
 * found devices and creates connections bound to itself. DeviceList ties the search to its
 * listeners, so a ConnectionBase waiting for a match keeps the search running.
 */
package blob.connection2;

import blob.observable.ObservableList;
import blob.rfdevice.KeyValue;
import blob.rfdevice.RfDevice;
import blob.log.LogDispatcher;
import blob.model3.ListChangeListener;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.transport.TransportException;

import java.util.List;

public interface Discovery {
	
	public static class DeviceInfo {
		public String deviceId;
		public AddressInfo address;
		public String modelName;
	}
	
	int getKind();
	String getName();
	List<KeyValue> getModels();
	ObservableList<DeviceInfo> getDevices();

	void setInterface(NetInterface nic);
	boolean isActive();
	void startSearch() throws TransportException;
	void stopSearch();

	ConnectionBase createConnection(RfDevice device);
	
	// Searching runs only while at least one listener is attached
	final class DeviceList extends ObservableList<DeviceInfo> {
		private final Discovery owner;
		
		public DeviceList(Discovery owner) {
			this.owner = owner;
		}

		@Override
		public final void addChangeListener(ListChangeListener<DeviceInfo> listener) {
			super.addChangeListener(listener);
			// Exactly one listener after adding means this was the first, so searching starts; a
			// failure to start is logged, not thrown.
			if (this.listeners.size() == 1) {
				try { owner.startSearch(); }
				catch (TransportException e) { LogDispatcher.error("RF", "Can't start search: " + e.getMessage()); }
			}
		}
		
		@Override
		public final void removeChangeListener(ListChangeListener<DeviceInfo> listener) {
			super.removeChangeListener(listener);
			if (this.listeners.isEmpty()) {
				owner.stopSearch();
			}
		}
	}

}
