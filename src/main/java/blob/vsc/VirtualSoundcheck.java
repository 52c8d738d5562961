/*
 * Runs a virtual soundcheck for one index on top of the selection kept by VscBase. applyRouting
 * builds input routing, snapshots the manager as the preset before-virtual-soundcheck, then routes
 * the selected channels through the chosen group. loadRouting reads that preset back and applies
 * it to the same index.
 */
package blob.vsc;

import blob.errors.RoutingException;
import blob.settings3.SettingsException;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.routeplan.ChannelRouter;
import blob.routeplan.RouteController;
import blob.settings.AppSettings;
import blob.sync5.Preset;
import blob.sync5.PresetException;
import blob.sync5.PresetStore;
import blob.track.Track;
import blob.routingpresets.InRoutingManager;
import blob.storage.StorageDir;

import java.io.IOException;

public class VirtualSoundcheck extends VscBase {

	private final int index;
	
	public VirtualSoundcheck(MixerBase<?> context, AppSettings settings, int index) {
		super(context, settings);
		this.index = index;
	}


	/**
	 * Builds the input routing, stores it as a preset (replacing the old one if requested)
	 * and connects the selected channels.
	 * */
	@Override
	public final void applyRouting(StorageDir root, boolean overWrite) throws RoutingException, DevsonException {
		// Counts every listed track, not only the enabled ones.
		if(channels.size() < 3) throw new DevsonException("At least 3 channels should be selected");
		InRoutingManager mgr = new InRoutingManager(context);
		mgr.buildRouting(channels, index);
		
		PresetStore store = PresetStore.getInstance(root);
		Preset p;
		
		// Deletes an existing preset only when overWrite is set; otherwise snapshotPreset runs
		// while the old one is still stored.
		if(overWrite && (p = store.findPreset("before-virtual-soundcheck", "inRouting")) != null)
			store.deletePreset(p);
	
		store.snapshotPreset(mgr, "before-virtual-soundcheck");
	
		// Connect the selected channels
		connectChannels(index);
	}


	@Override
	public final void loadRouting(StorageDir root) throws DevsonException, PresetException, IOException {
		PresetStore store = PresetStore.getInstance(root);
		Preset p = store.findPreset("before-virtual-soundcheck", "inRouting");
	
		if(p == null) 
			throw new IOException("Did not find preset before-virtual-soundcheck");
		
		InRoutingManager mgr = new InRoutingManager(context); 
		JsonObject preset = PresetStore.readConfig(p);
		
		// When the settings fail to load, the store reloads the preset and the routing below is
		// still applied.
		try {
			mgr.setSettings(preset);
		} catch (SettingsException e) {
			store.reloadPreset(preset, p);
		}
		
		mgr.applyRouting(this.index, true);
	}

	/**
	 * Routes the selected channels using the chosen group and source
	 * */
	private void connectChannels(int vsIndex) throws RoutingException, DevsonException {
		// Needs at least one group; the exception carries no message.
		if(groups.size() == 0) throw new DevsonException();
		
		ChannelRouter router = new ChannelRouter(context, processors, groups);
	
		RouteController c = new RouteController(router);
	
		c.routeKey.getSecondaryIndex().setValue(
				levelCell.getSecondaryIndex().getValue(), 
				this);
		c.routeKey.getPrimaryIndex().setValue(
				levelCell.getPrimaryIndex().getValue(), 
				this);
	
		// Assign channels & find min & max selected
		int min = -1, max = -1;
	
		// Disabled tracks go into router.assigned. min takes the first enabled route index and max
		// the last enabled one after it: enabled indexes 2, 5, 9 give 2 and 9, while a single
		// enabled track leaves max at -1 and throws.
		for (int i = 0; i < enabledFlags.size(); i++) {
			Track t = channels.get(i);
			if (!enabledFlags.get(i).getValue()) 
				router.assigned.add(t);
			else {
				if(min == -1)
					min = t.route.index;
				else
					max = t.route.index;
			}
		}
		
		if(min == -1 || max == -1) 
			throw new RoutingException("Not enough channels selected");
	
		// channelCount receives the highest route index itself.
		c.channelOffset.setValue(min, this);
		c.channelCount.setValue(max, this);
	
		router.applyRouting(c, vsIndex);
	}
}
