/*
 * Links RF device channels to mixer tracks by route. start registers for changes to the device
 * list and gives each active device two listeners. One re-matches tracks against the device's
 * route limits, and the other starts or ends colour holds on attached tracks based on enable
 * state, level thresholds and mode. Per-track bindings re-match a track when its source selection
 * or sink route changes. Attach and detach events reach every listener under this object's lock,
 * then set or clear the track output on the executor thread; stop disposes all listeners and
 * unbinds the tracks.
 */
package blob.radio;

import blob.util2.SerialExecutor;
import blob.element.Disposable;
import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.mixer13.SignalGroupSink;
import blob.model3.DataListener;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDeviceManager;
import blob.routing17.ConsoleRouter;
import blob.routing17.Match;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.routing17.TrackList;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceManager implements ListChangeListener {

	// region listener interfaces

	interface DeviceListener extends Disposable {

		/**
		 * Each listener serves one device, and removeDevice compares this value by identity to
		 * find which listeners to dispose.
		 */
		Channel getDevice();
		void onChannelAttached(Track channel, Channel device);
		void onChannelDetached(Track channel, Channel device);
	}

	// endregion

	final MixerBase<?> host;
	final SerialExecutor executor;
	final RfDeviceManager deviceSet;

	/**
	 * Two entries per active device, guarded by this object's monitor.
	 */
	private final List<DeviceListener> listeners = new ArrayList<>();
	private final List<ChannelBinding> bindings = new ArrayList<>();

	final ChannelSelector selector = new ChannelSelector();

	public DeviceManager(MixerBase<?> mixer, RfDeviceManager devices, SerialExecutor executor) {
		this.host = mixer;
		this.deviceSet = devices;
		this.executor = executor;
	}

	public final void start() {
		// Runs on the executor and holds the list's lock, the same lock refreshBinding takes, so
		// registering and the first walk over the devices happen as one step against those
		// readers.
		executor.runOnThread(() -> {
			synchronized(deviceSet.channels) {
				deviceSet.channels.addChangeListener(this);
				for(Channel it : deviceSet.channels)
					addDevice(it);

				// Track bindings are only built once a device exists; otherwise the first added
				// device builds them through refreshRange.
				if( !deviceSet.channels.isEmpty() )
					rebuildBindings();
			}
		});
	}

	public final void stop() {
		// Unregistered before disposal so later list changes don't add listeners while the list is
		// being torn down.
		deviceSet.channels.removeChangeListener(this);
		synchronized(this) {
			for(DeviceListener it : listeners)
				it.dispose();

			listeners.clear();
		}

		// Bindings stop listening to the track selection and route models, and clearing the list
		// lets the next start rebuild them.
		for(ChannelBinding it : bindings)
			it.unbind();

		bindings.clear();
	}

	/**
	 * A null item means a range change; indices run from start over length items, so length is a
	 * count.
	 */
	private boolean refreshRange(Channel what, ObservableList<Channel> where, int start, int length) {
		// For a range such as start 3 and length 2, the devices at indices 3 and 4 are added;
		// rebuildBindings does nothing once bindings exist.
		if(what == null) {
			rebuildBindings();
			for(int i = start; i < start + length; i++)
				addDevice( where.get(i) );
		}
		else {
			rebuildBindings();
			addDevice(what);
		}

		return false;
	}

	/**
	 * Removal disposes the device's listeners and drops them from the list, and adding appends new
	 * ones.
	 */
	private void updateDevice(Channel device) {
		// Recreating both listeners makes them reread the device's limits, level and enable state.
		removeDevice(device);
		addDevice(device);
	}

	public final void attachChannel(Channel device, Track channel) {
		Routable mdl;

		// A track whose source selection points past its sinks has no route, so the device is left
		// unchanged.
		if( (mdl = resolveConfig(channel)) == null )
			return;

		// Without a router the secondary index stays 0 and only the primary value is copied; with
		// a router, the primary value must exist in the default group or nothing is written.
		int index = 0;
		int value = mdl.getPrimaryIndex().getValue();

		ConsoleRouter router = host.createLinker();
		if(router != null) {
			TrackList groups = router.getDefaultGroup();

			// With no secondary index, the group holding the value supplies it: value 5 found in
			// group 2 gives limits (2, 5).
			if(mdl.getSecondaryIndex() == null) {
				Match it = groups.findItem(value);
				if(it == null) return;
				index = it.group.id;
			}
			else {
				index = mdl.getSecondaryIndex().getValue();

				if(groups.findInGroup(value, index) == null)
					return;
			}
		}

		// Secondary is written before primary because DeviceBinder listens only to the primary
		// index, so its refresh sees both new values; this manager is passed as the change source.
		device.limits.getSecondaryIndex().setValue(Integer.valueOf(index), this);
		device.limits.getPrimaryIndex().setValue(Integer.valueOf(value), this);
	}

	final boolean matches(RouteKey destination, Track channel) {
		Routable mdl;

		// Tracks whose route can't be resolved never match any device.
		if( (mdl = resolveConfig(channel)) == null )
			return false;

		return Routable.matchesRoute(destination, mdl);
	}

	// region change listeners

	@Override
	public final boolean onItemAdded(Object _item, ObservableList where, int at, int count) {
		return refreshRange( (Channel)_item, where, at, count);
	}

	@Override
	public final void onItemChanged(Object _old, Object _new, ObservableList where, int at) {
		Channel item;

		item = (Channel)_old;
		// The old device's listeners are disposed first; updateDevice then replaces any listeners
		// for the new device with fresh ones.
		removeDevice(item);
		updateDevice( (Channel)_new );
	}

	@Override
	public final void onItemRemoved(Object _item, ObservableList where, int at, int count) {
		removeDevice( (Channel)_item );
	}

	// endregion

	// region utility

	private void rebuildBindings() {
		// Bindings are built once, and later device additions reuse them until stop clears the
		// list.
		if( !bindings.isEmpty() )
			return;

		for(Track it : host.channels) {
			SignalGroupSink[] outputs = it.config.sources;
			// Tracks with no sinks get no binding, since there is nothing to watch.
			if(outputs.length > 0)
				bindings.add(new ChannelBinding(outputs, it));
		}
	}

	private void addDevice(Channel device) {
		// Inactive devices get no listeners, so they neither attach tracks nor hold colours.
		if( !device.isActive() )
			return;

		synchronized(this) {
			listeners.add(new DeviceBinder(device));
			listeners.add(new DeviceChannelListener(device));
		}
	}

	private void removeDevice(Channel device) {
		synchronized(this) {
			// Removes through the iterator to avoid concurrent modification; every listener whose
			// device is this same instance is disposed.
			for(Iterator<DeviceListener> i = listeners.iterator(); i.hasNext(); ) {
				DeviceListener it = i.next();
				if(it.getDevice() == device) {
					it.dispose();
					i.remove();
				}
			}
		}
	}

	private Routable resolveConfig(Track channel) {
		Model<Integer> route_index = channel.config.getSourceSelect();
		int index = 0;
		// A track without a source selector uses its first sink, index 0.
		if(route_index != null)
			index = route_index.getValue().intValue();

		ConsoleRouter router = host.createLinker();
		Routable mdl;
		if(router == null || !router.isRoutingEnabled()) {
			// without routing the channel's own route index is used
			mdl = new RouteKey( DataAdapter.of(Integer.valueOf(channel.route.index)), "" );
		}
		else {
			SignalGroupSink[] routes = channel.config.sources;
			// With routing on, two sinks and selection 2, for example, fall out of range and give
			// null.
			if(index >= routes.length)
				return null;

			// The selected sink's first group supplies the route compared against device limits.
			mdl = routes[index].getFirstGroup();
		}

		return mdl;
	}

	private void notifyAttached(Track channel, final Channel device) {
		synchronized(this) {
			// Listeners are told under this object's lock before the track output is set on the
			// executor thread.
			for(DeviceListener it : listeners)
				it.onChannelAttached(channel, device);
		}

		executor.runOnThread(() -> {
			channel.setOutput( new DevicePathConfig(device) );
		});
	}

	private void notifyDetached(Track channel, final Channel device) {
		synchronized(this) {
			for(DeviceListener it : listeners)
				it.onChannelDetached(channel, device);
		}

		executor.runOnThread(() -> {
			// A null output is what later refreshes treat as not attached to any device.
			channel.setOutput( (DevicePathConfig)null );
		});
	}

	// endregion

	// region implementation

	final class DeviceBinder implements DeviceListener, DataListener {

		private final Channel device;

		DeviceBinder(Channel device) {
			this.device = device;

			Model<Integer> v = device.limits.getPrimaryIndex();
			v.addListener(this);
			Integer in = v.getValue();
			refreshChannels();
		}

		@Override
		public final void dispose() {
			// Detaches only tracks whose current output is this device, then drops the listener.
			for(Track it : host.channels) {
				DevicePathConfig path = it.output;
				if( path != null  &&  path.device == device )
					notifyDetached(it, path.device);
			}

			device.limits.getPrimaryIndex().removeListener(this);
		}

		@Override
		public final Channel getDevice() {
			return device;
		}

		// region setup

		@Override
		public final void dataChanged(Object old, Object _new) {
			Integer index = (Integer)old;
			refreshChannels();
		}

		private void refreshChannels() {
			// On the executor, a matching track not yet on this device is attached, a non-matching
			// track still on it is detached, and any other track is left as is.
			executor.runOnThread(() -> {
				for(Track it : host.channels) {
					DevicePathConfig path = it.output;
					if( DeviceManager.this.matches(device.limits, it) ) {
						if(path == null  ||  path.device != device)
							notifyAttached(it, device);
					}
					else {
						if(path != null  &&  path.device == device)
							notifyDetached(it, device);
					}
				}
			});
		}

		@Override
		public final void onChannelAttached(Track channel, Channel device) {

		}

		@Override
		public final void onChannelDetached(Track channel, Channel device) {

		}

		// endregion
	}

	/**
	 * Holds the tracks attached to one device and starts colour holds on them while the device is
	 * bound, ending the holds otherwise; this is re-evaluated on level, mode or enable changes.
	 */
	final class DeviceChannelListener implements DeviceListener, DataListener {

		private final Channel device;
		private final List<Track> channels = new ArrayList<>();

		DeviceChannelListener(Channel device) {
			this.device = device;

			Model volume = device.level;
			volume.addListener(this);
			dataChanged(volume.getValue(), this);

			deviceSet.settings.mode.addListener(this);
			device.enabled.addListener(this);
		}

		@Override
		public final void dispose() {
			device.level.removeListener(this);
			deviceSet.settings.mode.removeListener(this);
			device.enabled.removeListener(this);
		}

		@Override
		public final Channel getDevice() {
			return device;
		}

		private boolean isBound() {
			// Disabled devices never bind; mode 2 binds below the low threshold, mode 1 binds
			// below the high threshold, and any other mode never binds.
			if( !device.enabled.getValue().booleanValue() )
				return false;

			int mode = deviceSet.settings.mode.getValue().intValue();

			if( device.isBelowLowThreshold()  &&  mode == 2 )
				return true;
				else if(device.isBelowHighThreshold() && mode == 1)
					return true;

			return false;
		}

		// region change listeners

		@Override
		public final void dataChanged(Object _old, Object _new) {
			if( isBound() ) {
				synchronized(this) {
					for(Track it : channels)
						ChannelSelector.syncChannel(it);
				}
				return;
			}
			synchronized(this) {
				for(Track it : channels)
					ChannelSelector.clearSelection(it);
			}
		}

		@Override
		public final void onChannelAttached(Track channel, Channel device) {
			// Every listener receives every attach event, so each one filters by identity on its
			// own device.
			if(device != this.device) return;

			synchronized(this) {
				channels.add(channel);
				// A newly attached track starts its hold at once if the device is already bound.
				if( isBound() )
					ChannelSelector.syncChannel(channel);
			}
		}

		@Override
		public final void onChannelDetached(Track channel, Channel device) {
			if(device != this.device) return;

			synchronized(this) {
				channels.remove(channel);
				// Detaching always ends the hold, whatever the bound state.
				ChannelSelector.clearSelection(channel);
			}
		}

		// endregion
	}

	/**
	 * Watches one track's source selection and the primary route index of each of its sinks, and
	 * re-resolves which device the track belongs to when any of them changes.
	 */
	final class ChannelBinding implements DataListener {

		private final SignalGroupSink[] outputs;
		private final Track channel;
		private final Model<Integer> channelIndex;

		ChannelBinding(SignalGroupSink[] outputs, Track channel) {
			this.channel = channel;
			this.outputs = outputs;

			channelIndex = channel.config.getSourceSelect();
			// The selector and route models may be null and are then skipped; unbind mirrors these
			// same checks.
			if(channelIndex != null)
				channelIndex.addListener(this);

			for(SignalGroupSink it : outputs) {
				final Model<Integer> next = it.getFirstGroup().getPrimaryIndex();
				if(next != null)
					next.addListener(this);
			}
		}

		public final void unbind() {
			if(channelIndex != null)
				channelIndex.removeListener(this);

			for(SignalGroupSink it : outputs) {
				final Model<Integer> next = it.getFirstGroup().getPrimaryIndex();
				if(next != null)
					next.removeListener(this);
			}
		}

		// region implementation

		@Override
		public final void dataChanged(Object old, Object _new) {
			Integer idx = (Integer)old;
			refreshBinding();
		}

		private void refreshBinding() {
			synchronized( deviceSet.channels ) {
				// The first device whose limits match decides: an active one is attached, and an
				// inactive one ends the scan with no change.
				for(Channel device : deviceSet.channels)
					if( DeviceManager.this.matches(device.limits, channel) ) {
						if( !device.isActive() )
							return;

						notifyAttached(channel, device);
						return;
					}
			}

			// With no matching device, a track still pointing at a device is detached from it.
			DevicePathConfig old = channel.output;
			if(old != null)
				notifyDetached(channel, old.device);
		}

		// endregion
	}

	// endregion
}
