/*
 * Per-channel builder for a mixer strip. Most create methods build a component only when
 * hasChannel reports a given feature number from the shared rules, and otherwise return null.
 * createParams and createExtra always build, createFilterH never does, and createExtras falls back
 * to an empty array. attach adds optional parts to the output after it exists. The output and its
 * on model also vary with the channel number.
 */
package blob.no;

import blob.model3.Model;
import blob.model4.MajorityValue;
import blob.track.Track;
import blob.pipeline.ChannelBuilder;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.sends.SendGroupBuilder;
import blob.mixer14.Channel;
import blob.console9.AuxSettingsBuilder;
import blob.console9.BusConfigBuilder;
import blob.console9.ChainNodeFactory;
import blob.console9.LevelSettingsBuilder;
import blob.console9.MixSettingsBuilder;
import blob.console9.ModuleParamFactory;
import blob.console9.PopSettingsBuilder;
import blob.console9.RackFactory;
import blob.console9.SectionFactory;
import blob.console9.SourceSelectionBuilder;
import blob.console9.StripFactory;
import blob.mixer39.MixerModule;
import blob.params2.ParamNames;

public final class GraphNodeFactory extends ChannelBuilder<MixerModule> {
	/**
	 * Path names built from this builder; createMaskFlag takes its solo path from it.
	 */
	public final ParamNames graphLinker;
	/** The settings that the channel's feature rules give the strip. */
	public final Features features = new Features();

	public GraphNodeFactory(LinkGraphBuilder batch, Channel channel, ChannelMap rules) {
		super(batch, channel, rules);
		// Built before the feature check, and after super, which receives the channel and rules
		// first.
		this.graphLinker = new ParamNames(this);
		// The dynamics rule (feature 2) carries the compressor type in its start value.
		if (rules.get(channel) != null && this.hasChannel(2)) {
			this.features.compressorType = this.findChannel(2).start;
		}
	}

	/** Strip settings taken from the feature rules. */
	public static final class Features {
		/** The compressor type: the start value of the dynamics rule (0 = standard). */
		public int compressorType;
	}

	@Override
	public final void attach(Track track) {
		// Feature 10 gives the output a chain node as its link.
		if (this.hasChannel(10)) {
			this.output.setLink((new ChainNodeFactory(this)).createNode());
		}

		if (this.hasChannel(12)) {
			// Feature 12 adds a bus configuration node as a child of the output's host.
			this.output.host.addChild((new BusConfigBuilder(this)).build(), false);
		}

		// In mode 101 (a POP group) the output's on is a MajorityValue over its members' on (GroupSync).
		if (channel.number == 101) {
			this.output.mainMix.setOn(new MajorityValue());
		}

	}

	@Override
	public final Model<Boolean> createMaskFlag() {
		// Without feature 8 there is no mask flag; with it, a solo model starting at false is
		// created and registered with the lookup.
		if (!this.hasChannel(8)) {
			return null;
		} else {
			Model flag = this.channelSet.adapterFactory.forBoolean(this.graphLinker.faderSolo(), false);
			this.lookup.addHandler(flag);
			return flag;
		}
	}

	@Override
	public final ChannelSettings createParams() {
		// Built for every channel, whatever features the rules report.
		return (new SourceSelectionBuilder(this)).build();
	}

	@Override
	public final PreFilter createStyle() {
		return this.hasChannel(4) ? (new SectionFactory(this)).createSection() : null;
	}

	@Override
	public final SendGroupBuilder<?> createExtra() {
		return new ModuleParamFactory(this);
	}

	@Override
	public final GateModule createFilterB() {
		return this.hasChannel(0) ? (new MixSettingsBuilder(this)).build() : null;
	}

	@Override
	public final DynamicsSettings createFilterD() {
		return this.hasChannel(2) ? (new LevelSettingsBuilder(this)).build() : null;
	}

	@Override
	public final BandEditor createFilterF() {
		return this.hasChannel(1) ? (new StripFactory(this)).createStrip() : null;
	}

	@Override
	public final ParamGroup createFilterH() {
		// This strip never has this component.
		return null;
	}

	@Override
	public final DelaySettings createFilterI() {
		return this.hasChannel(11) ? (new AuxSettingsBuilder(this)).build() : null;
	}

	@Override
	public final MuteDcaGroups createHeader() {
		// Built when either feature 9 or feature 15 is present. Example: a channel with only 15
		// still gets a header.
		return !this.hasChannel(9) && !this.hasChannel(15) ? null : (new PopSettingsBuilder(this)).build();
	}

	@Override
	public final Track createOutput() {
		// Modes 101 and 8 replace the default output with an auxiliary track tied to the session
		// event bus.
		return channel.number != 101 && channel.number != 8 ? super.createOutput()
			: new Track.Auxiliary(this.channelSet.session.getEventBus(), true);
	}

	@Override
	public final InsertSlot[] createExtras() {
		// Returns an empty array rather than null when feature 14 is absent.
		return this.hasChannel(14) ? (new RackFactory(this)).createPanels() : new InsertSlot[0];
	}
}
