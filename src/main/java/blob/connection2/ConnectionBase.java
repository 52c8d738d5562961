/*
 * Shared connection logic: a connection first asks its discovery service for the device whose ID
 * equals the configured address, and subclasses take over the protocol work, driven by the same
 * timer. start runs that match against the current device list and keeps listening on the list
 * until a matching item appears. On a match, the found address is written into the settings and
 * step returns to 0. Subclasses read step to tell whether a lookup is pending (1), and they
 * publish progress through setState.
 */
package blob.connection2;

import blob.observable.ObservableList;
import blob.connection2.Discovery.DeviceInfo;
import blob.adapter2.DataAdapter;
import blob.rfdevice.RfDevice;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.timeout.TimeoutListener;
import blob.press.PressTimer;

public abstract class ConnectionBase<T> implements StateSource, TimeoutListener, ListChangeListener<DeviceInfo> {
	
	public final RfDevice transport;
	protected final PressTimer timer = new PressTimer(0, 1000);
	/**
	 * 0 means idle or address resolved and 1 means waiting for a discovery match; subclasses use
	 * higher values for their own phases.
	 */
	protected int step = 0;
	private final Model<StatusEvent> state = DataAdapter.of(new StatusEvent(ConnectionState.CONNECTING));
	protected final T target;
	private final Discovery discovery;
	
	public ConnectionBase(RfDevice transport, Discovery discovery, T target) {
		this.transport = transport;
		this.discovery = discovery;
		this.target = target;
		this.timer.listener = this;
	}
	
	/**
	 * Only a change of ConnectionState is published; a new message with the same state is dropped.
	 */
	protected final void setState(StatusEvent newState) {
		if (this.state.getValue().state != newState.state) {
			this.state.setValue(newState, this);
		}
	}

	@Override
	public final Model<StatusEvent> getState() {
		return this.state;
	}
	
	public final void start() {
		connect();
		timer.start();
	}

	private void connect() {
		step = 0;
		if (discovery.isActive() && transport.settings.address != null) {
			transport.settings.deviceId = null;
			step = 1;
			connectFromList();
		}
	}

	/**
	 * Bypasses setState, so the "Timeout" message is published even when the state is already
	 * CONNECTING, then restarts the lookup.
	 */
	public void onTimeout() {
		state.setValue(new StatusEvent(ConnectionState.CONNECTING, "Timeout"), this);
		connect();
	}
	
	private void connectFromList() {
		ObservableList<DeviceInfo> list = discovery.getDevices();
		synchronized (list) {
			list.addChangeListener(this);
			// The listener is registered before the existing items are scanned, and it is removed
			// again only if one of them already matched.
			if (!list.isEmpty() && matchDevice(null, list, 0, list.size())) {
				list.removeChangeListener(this);
			}
		}
	}

	@Override
	public void disconnect() {
		this.timer.cancel();
		discovery.getDevices().removeChangeListener(this);
		step = 0;
	}
	
	private void sendAddress(AddressInfo addr) {
		transport.settings.setAddress(addr);
		step = 0;
	}

	private boolean matchDevice(DeviceInfo item, blob.model3.ObservableList<DeviceInfo> list, int offs, int count) {
		if (item != null) {
			if (item.deviceId.equals(transport.settings.address)) {
				sendAddress(item.address);
				return true;
			}
		} else {
			for (int i = offs; i < offs + count; i++) {
				item = list.get(i);
				if (item.deviceId.equals(transport.settings.address)) {
					sendAddress(item.address);
					return true;
				}
			}
		}
		return false;
	}
	
	@Override public final void onReplaced(DeviceInfo oldItem, DeviceInfo newItem, blob.model3.ObservableList<DeviceInfo> list, int index) {}
	@Override public final void onRemoved(DeviceInfo oldItem, blob.model3.ObservableList<DeviceInfo> list, int offs, int count) {}
	
	@Override
	public final boolean matchItem(DeviceInfo item, blob.model3.ObservableList<DeviceInfo> list, int offs, int count) {
		return matchDevice(item, list, offs, count);
	}

}
