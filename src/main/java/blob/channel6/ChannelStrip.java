/*
 * Builds one channel strip. Each create method checks a capability number in the channel map and
 * returns its section, or null (or an empty array) when the channel lacks that capability. The
 * channel group sets the special cases. Group 8 gets an auxiliary track and an empty send prefix,
 * group 6 treats its first channel as the main LR, and group 3 is named as left/right
 * effect-return pairs. attach adds an automix node after the base attach. Odd members of a linked
 * pair reuse the link toggle of the strip built just before them.
 */
package blob.channel6;

import blob.mixerapp.BaseMixerApp;
import blob.automix.AutomixControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.dynamics7.GateModule;
import blob.link3.AbstractSendToggle;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mapping2.Target2;
import blob.mixer14.Channel;
import blob.nodes2.Node2;
import blob.oscconsole.OscPathProvider;
import blob.channel17.ChannelParams;
import blob.channel17.DelayParams;
import blob.channel17.DynamicsParams;
import blob.channel17.EqSection;
import blob.channel17.GroupParams;
import blob.channel17.InsertParams;
import blob.channel17.LinkParams;
import blob.channel17.PreampSection;
import blob.qh.ChannelBuilder;
import blob.sends.SendGroupBuilder;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.format.Formats;
import blob.track.Slot;
import blob.track.Track;
import blob.util.Supplier;
import blob.model3.Model;

@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ChannelStrip extends BaseStrip<BaseMixerApp, OscPathProvider> {

	public ChannelStrip(final StripBuilder builder, final Channel channel, final ChannelMap map,
			final Supplier.Function2 factory) {
		super(builder, channel, map, factory);
	}

	@Override
	public final Model<Boolean> createMaskFlag() {
		// With capability 17 the flag is a boolean at the provider's curveTo path, registered with
		// the lookup. Otherwise there is no mask flag.
		if (this.hasChannel(17)) {
			final Model<Boolean> flag = this.channelSet.adapterFactory.forBoolean(this.stripParams.curveTo(), false);
			this.lookup.addHandler(flag);
			return flag;
		}
		return null;
	}

	@Override
	public final String nextKey() {
		// The sequence is zero-based, so sequence 0 formats the number 1.
		return Formats.twoDigits(this.sequence + 1);
	}

	@Override
	public final Track createOutput() {
		// Group 8 gets an auxiliary track and every other group gets a RoutingChannel. Both are
		// built on the session's event bus.
		if (this.channel.group == 8) {
			return new Track.Auxiliary(this.channelSet.session.getEventBus(), true);
		}
		return new RoutingChannel(this.channelSet.session.getEventBus());
	}

	@Override
	public final void attach(final Track track) {
		super.attach(track);
		// Automix is added only after the base attach, and only when capability 0 exists and the
		// sequence is below its start value.
		if (this.hasChannel(0)) {
			final ChannelFilter filter;
			if (this.sequence < (filter = this.findChannel(0)).start) {
				final AutomixControl control;
				final Node2 node = (control = new AutomixControl(this.output, this.lookup,
						(BaseMixerApp) this.channelSet)).getProperties();
				final String s = "Automix";
				final Node2 node2 = node;
				node.name = s;
				node2.category = 23;
				// The node is registered under the amm key, which is the key AutomixGroups looks
				// up for each input.
				track.host.addNode(control, ParamKeys.MixParams.amm);
			}
		}
	}

	@Override
	public final AbstractSendToggle createFooter() {
		if (this.hasChannel(1)) {
			// the odd channel of a pair shares the toggle of its partner
			if (this.sequence % 2 == 0) {
				return new LinkParams(this);
			}
			return this.previousOutput.link;
		}
		return null;
	}

	@Override
	public final Slot createConfig() {
		final Slot slot;
		(slot = new Slot(this.count, this.channel)).label = this.stripParams.getChannelPath();
		// Only the first channel of group 6, the LR one, is marked as the main slot.
		if (this.channel.group == 6 && this.sequence == 0) {
			slot.main = true;
		}
		return slot;
	}

	@Override
	public final ChannelSettings createParams() {
		final ChannelParams params = new ChannelParams(this, this.describe());
		// Source setup runs only for channels with capability 2.
		if (this.hasChannel(2)) {
			params.setupSource(this, this.output);
		}
		return params;
	}

	@Override
	public final PreFilter createStyle() {
		// Capability 3 gates the whole preamp. Within it, 5 turns on trim, 4 adds the high-pass at
		// the channel path and 6 turns on invert.
		if (this.hasChannel(3)) {
			final PreampSection preamp = new PreampSection(this);
			if (this.hasChannel(5)) {
				preamp.trimEnabled = true;
			}
			if (this.hasChannel(4)) {
				preamp.setHpf(this.stripParams.getChannelPath());
			}
			if (this.hasChannel(6)) {
				preamp.invertEnabled = true;
			}
			return preamp.build();
		}
		return null;
	}

	@Override
	public final SendGroupBuilder<?> createExtra() {
		// Sends use the "/mix" path prefix, except for group 8, whose prefix is empty.
		String s = "/mix";
		if (this.channel.group == 8) {
			s = "";
		}
		final SendGroupBuilder sends = new ChannelBuilder(this, s);
		if (this.hasChannel(7)) {
			sends.withSkipRouting();
		}
		// The first kind 6 channel always gets the pan, even without capability 8.
		if (this.hasChannel(8) || (this.channel.group == 6 && this.sequence == 0)) {
			sends.withForceCopy();
		}
		return sends;
	}

	@Override
	public final GateModule createFilterB() {
		if (this.hasChannel(9)) {
			return new GateModule(this);
		}
		return null;
	}

	@Override
	public final DynamicsSettings createFilterD() {
		if (this.hasChannel(10)) {
			// Capability 11 picks the extended dynamics processor, and capability 10 decides
			// whether there is one at all.
			final boolean extended = this.hasChannel(11);
			final BaseMixerApp app = this.channelSet;
			final Track track = this.output;
			return app.createProcessor(this, extended);
		}
		return null;
	}

	@Override
	public final BandEditor createFilterF() {
		if (this.hasChannel(12)) {
			// The band count comes from the rule's start value, 4 or 6 in ChannelRuleSet.
			final int bands = this.findChannel(12).start;
			final boolean filter = this.hasChannel(13);
			return new EqSection(this, bands, filter);
		}
		return null;
	}

	@Override
	public final ParamGroup createFilterH() {
		return null;
	}

	@Override
	public final DelaySettings createFilterI() {
		if (this.hasChannel(14)) {
			return new DelayParams(this);
		}
		return null;
	}

	@Override
	public final MuteDcaGroups createHeader() {
		if (this.hasChannel(15)) {
			return new GroupParams(this).build();
		}
		return null;
	}

	@Override
	public final InsertSlot[] createExtras() {
		if (this.hasChannel(16)) {
			return new InsertSlot[] { new InsertParams(this) };
		}
		// Returns an empty array, not null, when there are no inserts.
		return new InsertSlot[0];
	}

	@Override
	public final Target2 createTarget() {
		return new DynamicsParams(this.output);
	}

	@Override
	public final String describe() {
		if (this.channel.group == 3) {
			// effect returns come in pairs: 1L, 1R, 2L, 2R, ...
			int number;
			// Trace: sequence 0 gives number 1, pair 1, "FX 1L". Sequence 1 gives number 2,
			// lowered to 1, pair 1, "FX 1R". Sequence 2 gives number 3, pair 3 - 1 = 2, "FX 2L".
			if ((number = this.sequence + 1) % 2 == 0) {
				number--;
			}
			final int pair = number - number / 2;
			return new StringBuilder().append("FX ").append(this.sequence % 2 == 0 ? pair + "L" : pair + "R").toString();
		}
		if (this.channel.group == 6) {
			// Sequence 0 of group 6 is the stereo main, and every later channel of that group is
			// named "Mono".
			if (this.sequence == 0) {
				return "LR";
			}
			return "Mono";
		} else {
			return super.describe();
		}
	}
}
