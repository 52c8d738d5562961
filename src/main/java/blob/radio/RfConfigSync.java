/*
 * Keeps RF device configuration in step with the console controller. Received rfCfg messages whose
 * st field is st load the carried state, and additions to or removals from the device list send
 * the whole saved state out as rf.
 */
package blob.radio;

import blob.binding.Binding;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.model3.ListChangeListener;
import blob.model3.ObservableList;
import blob.mixservice.MixService;
import blob.paths.EventRouter;
import blob.rfdevice.RfDevice;
import blob.rfdevice.RfDeviceManager;

public final class RfConfigSync implements ListChangeListener {

	public static class ConfigMessage {
		@FieldInfo(label = "a")
		public        String st;
		@FieldInfo(label = "p")
		public        JsonObject p;
	}

	private final EventRouter store;
	private final RfDeviceManager config;
	private final blob.observable.ObservableList<RfDevice> listeners;
	/**
	 * Set while received state is being applied, so the list changes it causes don't send that
	 * state back.
	 */
	private boolean sync;

	public RfConfigSync(MixService mixer) {
		this.store = mixer.console.getController();
		this.config = mixer.network;
		this.listeners = mixer.network.devices;

		store.addAction(new Binding<>("rfCfg",
				(msg, connection) -> {
					// Messages with any other st value are ignored.
					if(msg.st.equals( "st" ))
						try {
							sync = true;
							// sync is cleared whether or not loadState throws, so later pushState
							// calls are not blocked.
							config.loadState( msg.p );
						}
						catch(DevsonException e) {
							// A DevsonException from loadState reaches the action's caller as an
							// unchecked exception.
							throw new RuntimeException(e);
						}
						finally {
							sync = false;
						}
				},
				ConfigMessage.class));

		synchronized(listeners) {
			listeners.addChangeListener(this);
		}
	}

	private void pushState() {
		if(sync) return;

		ConfigMessage msg;

		msg = new ConfigMessage();
		msg.st = "st";
		// Each addition or removal sends the full saved state, not only the changed device.
		msg.p = config.saveState();
		store.invokeAction("rf", msg);
	}

	@Override
	public final boolean onItemAdded(Object item, ObservableList where, int at, int count) {
		RfDevice device;

		device = (RfDevice)item;
		pushState();
		return false;
	}

	@Override
	public final void onItemChanged(Object item, Object with, ObservableList where, int at) {
		RfDevice old;
		RfDevice _new;

		old = (RfDevice)item;
		_new = (RfDevice)with;
	}

	@Override
	public final void onItemRemoved(Object item, ObservableList where, int at, int count) {
		RfDevice device;

		device = (RfDevice)item;
		pushState();
	}
}
