/*
 * Starts and ends a temporary colour hold on a track: syncChannel begins the hold with a colour
 * other than the current one, and clearSelection ends it.
 */
package blob.radio;

import blob.mixer31.MixerColor;
import blob.model3.Model;
import blob.track.Track;

public final class ChannelSelector {

	// Selects the first colour that differs from the channel's current one.
	public static void syncChannel(Track channel) {
		Model<Integer> color;
		MixerColor[]   values;
		MixerColor     selected_color;

		color = channel.config.color;
		values = (MixerColor[])color.getInfo().getChoices();
		// The stored integer is an index into the choice list, so valueAt maps it back to the enum
		// constant for the identity comparison below.
		selected_color = (MixerColor)color.getInfo().valueAt( color.getValue().intValue() );
		for(MixerColor it : values) {
			if(it != selected_color) {
				channel.config.colorHolder.begin(Integer.valueOf(it.index));
				break;
			}
		}
	}

	public static void clearSelection(Track channel) {
		channel.config.colorHolder.end();
	}
}
