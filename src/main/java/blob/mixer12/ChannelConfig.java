package blob.mixer12;

import blob.devson.DevsonArray;
import blob.devson.annotation.FieldInfo;
import blob.mixer37.MixerBase;
import blob.mixer14.ChannelList;
import blob.member.Member;
import blob.model7.SettingsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved settings of a channel track.
 */
public final class ChannelConfig extends SettingsModel {
	/**
	 * All fields default for a new config; mixId -99 means no mix selected.
	 */
	@FieldInfo(label = "name") public String name = "";
	@FieldInfo(label = "color")
	public int									color																					= 0;
	@FieldInfo(label = "mixID")
	public int									mixId																	= -99;
	@FieldInfo(label = "excludeZeroLevel")
	public int																excludeZeroLevel											= 0;
	@FieldInfo(label = "channelRefs")
	public List<Member>							channelRefs												= new ArrayList<>();

	/**
	 * Reads the channel references of data in the old format
	 */
	public final boolean load(MixerBase<?> root) {
		// Only data from before version 1 is converted; anything newer returns false and is left
		// as it is.
		if (modelVersion <= 0) {
			if (settingsData == null) return false;
			DevsonArray list = settingsData.getValue("channels");
			if (list == null) return false;
			int[] selection;
			// The array holds either numbers or numeric strings
			if (list.getInt(-1) != -1) selection = list.toIntArray();
			else {
				String[] labels = list.toStringArray();
				selection = new int[labels.length];
				for (int i = 0; i < selection.length; i++) {
					String s = labels[i];
					// Entries that are null or not numeric stay -1 and are skipped below.
					selection[i] = -1;
					if (s != null) try {selection[i] = Integer.parseInt(s);} catch (NumberFormatException ignored) {}
				}
			}
			// Number of addressable endpoints.
			int endpoints = root.channels.length;
			// Id references for the mixer
			ChannelList refIds = root.model.channelList;

			// Keep the indices in range that resolve to a reference
			for (Integer id : selection) if (id != null && id >= 0 && id < endpoints) {
				Member dat = Member.find(refIds, id);
				if (dat != null) channelRefs.add(dat);
			}

			// Payload has been resolved. Discard, update model
			settingsData = null;
			modelVersion = 1;
			return true;
		}
		return false;
	}



	@Override
	public final int computeModelVersion() {return 1;}
}
