/*
 * Builds the table of capability rules for channel strips and passes it to the map with fill. Each
 * ChannelFilter pairs a capability number and a start value with the channel types it covers.
 * Profile setting flags add optional entries. ChannelStrip reads these rules with hasChannel and
 * findChannel, so the numbers here must match the ones it tests.
 */
package blob.channel6;

import blob.devson.JsonObject;
import blob.mixer31.AbstractMixer;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

public final class ChannelRuleSet extends ChannelMap {

	public ChannelRuleSet(final AbstractMixer mixer, final PartBase profile) {
		// Every flag read below defaults to false, so a profile without the key leaves that
		// optional rule out.
		final JsonObject config = profile.getSettings();
		final List<ChannelFilter> list = new ArrayList<ChannelFilter>();
		// Capability 17 covers every listed type but DCA. ChannelStrip uses it to create the mask
		// flag.
		list.add(new ChannelFilter(17, 0, new Channel[] { mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType, mixer.mainType, mixer.matrixType }));
		if (config.getBoolean("dcaSolo", false)) {
			list.add(new ChannelFilter(17, 0, new Channel[] { mixer.dcaType }));
		}
		if (config.getBoolean("amix", false)) {
			// Capability 0 is automix for inputs. ChannelStrip adds automix only when a strip's
			// sequence is below this start, so with start 8 the inputs at sequence 0 to 7 get it
			// and the input at sequence 8 does not.
			list.add(new ChannelFilter(0, 8, new Channel[] { mixer.inputType }));
		}
		list.add(new ChannelFilter(1, 0, new Channel[] { mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType, mixer.matrixType }));
		list.add(new ChannelFilter(2, 0, new Channel[] { mixer.inputType, mixer.auxType }));
		list.add(new ChannelFilter(3, 0, new Channel[] { mixer.inputType, mixer.auxType }));
		list.add(new ChannelFilter(4, 0, new Channel[] { mixer.inputType }));
		list.add(new ChannelFilter(6, 0, new Channel[] { mixer.inputType, mixer.auxType }));
		list.add(new ChannelFilter(5, 0, new Channel[] { mixer.inputType, mixer.auxType }));
		list.add(new ChannelFilter(7, 0, new Channel[] { mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType }));
		list.add(new ChannelFilter(8, 0, new Channel[] { mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType }));
		list.add(new ChannelFilter(9, 0, new Channel[] { mixer.inputType }));
		list.add(new ChannelFilter(10, 0, new Channel[] { mixer.inputType, mixer.mixType, mixer.mainType, mixer.matrixType }));
		list.add(new ChannelFilter(11, 0, new Channel[] { mixer.inputType, mixer.mixType }));
		// The start of capability 12 is the EQ band count that ChannelStrip passes on: 4 bands for
		// inputs and aux here, and for effect returns when frEq is set.
		list.add(new ChannelFilter(12, 4, new Channel[] { mixer.inputType, mixer.auxType }));
		if (config.getBoolean("frEq", false)) {
			list.add(new ChannelFilter(12, 4, new Channel[] { mixer.fxReturnType }));
		}
		// Mix, main and matrix get 6 EQ bands. The types differ from the 4-band rules, so each
		// channel type matches one capability 12 rule.
		list.add(new ChannelFilter(12, 6, new Channel[] { mixer.mixType, mixer.mainType, mixer.matrixType }));
		list.add(new ChannelFilter(13, 0, new Channel[] { mixer.matrixType }));
		// Capability 13 turns on the EQ filter option. It always applies to matrix, and applies to
		// main only when lrFilter is set.
		if (config.getBoolean("lrFilter", false)) {
			list.add(new ChannelFilter(13, 0, new Channel[] { mixer.mainType }));
		}
		list.add(new ChannelFilter(14, 0, new Channel[] { mixer.inputType }));
		list.add(new ChannelFilter(15, 0, new Channel[] { mixer.inputType, mixer.auxType, mixer.fxReturnType, mixer.mixType }));
		// Capability 15, the mute/DCA group header, is added for main and matrix only when busDca
		// is set.
		if (config.getBoolean("busDca", false)) {
			list.add(new ChannelFilter(15, 0, new Channel[] { mixer.mainType, mixer.matrixType }));
		}
		list.add(new ChannelFilter(16, 0, new Channel[] { mixer.inputType, mixer.mixType, mixer.mainType, mixer.matrixType }));
		this.fill(list, mixer);
	}
}
