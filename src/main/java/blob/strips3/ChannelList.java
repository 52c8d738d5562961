/*
 * Builds the main-bus strips, making the first a left-right strip and each later one a mono strip.
 * The outer class only dispatches: its `buildAll` picks the nested type, hands over the running
 * sequence and count, and returns that strip's result. Every factory hook on the outer class
 * returns null, because the nested strips supply the real parts. Both nested types inherit the
 * mix-bus behaviour and change only labels, send groups and a few parts.
 */
package blob.strips3;

import blob.device5.DeviceNode;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.nodes.ChannelGroup;
import blob.nodes.LabelNode;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.plugin2.PluginController;
import blob.sends.SendGroupBuilder;
import blob.siview.SiMessageFormatter;
import blob.track.Slot;
import blob.track.Track;
import blob.util.Supplier;

public final class ChannelList extends DeviceNode<PluginController, SiMessageFormatter>{

	/**
	 * The factory passed to the parent, kept typed so it can be handed to each nested strip.
	 */
	private final Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> factory;

	public ChannelList(ChannelManager paramChannelGroupComposite, Channel paramChannel, ChannelMap paramValueStore,
			Supplier.Function2 paramFunction2){
		super(paramChannelGroupComposite, paramChannel, paramValueStore, paramFunction2);
		factory = paramFunction2;
	}

	/**
	 * The constructors' sequence values are overwritten here. For example, the first call builds a
	 * left-right strip with sequence 0 and leaves the field at 1, so the second call builds a mono
	 * strip with sequence 1.
	 */
	@Override
	public final Track buildAll(){
		ChannelList.MonoChannel localStrip;
		if(sequence == 0) localStrip = new ChannelList.LeftRightChannel(owner, channel, filters, factory);
		else localStrip = new ChannelList.MonoChannel(owner, channel, filters, factory);
		localStrip.sequence = (sequence++);
		localStrip.count = (count++);
		return localStrip.buildAll();
	}

	@Override
	public final Model<Boolean> createMaskFlag(){
		return null;
	}

	@Override
	public final Slot createConfig(){
		return null;
	}

	@Override
	public final ChannelSettings createParams(){
		return null;
	}

	@Override
	public final PreFilter createStyle(){
		return null;
	}

	@Override
	public final SendGroupBuilder<?> createExtra(){
		return null;
	}

	@Override
	public final GateModule createFilterB(){
		return null;
	}

	@Override
	public final DynamicsSettings createFilterD(){
		return null;
	}

	@Override
	public final BandEditor createFilterF(){
		return null;
	}

	@Override
	public final ParamGroup createFilterH(){
		return null;
	}

	@Override
	public final DelaySettings createFilterI(){
		return null;
	}

	@Override
	public final Track createOutput(){
		return null;
	}

	@Override
	public final MuteDcaGroups createHeader(){
		return null;
	}

	/**
	 * The left-right main. Its slot is marked muted, its label is "LR", it uses send group 0 and
	 * it has no delay settings.
	 */
	static final class LeftRightChannel extends ChannelList.MonoChannel{

		public LeftRightChannel(BatchBuilder<PluginController> paramChannelGroupComposite, Channel paramChannel,
				ChannelMap paramValueStore, Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> paramFunction2){
			super(paramChannelGroupComposite, paramChannel, paramValueStore, paramFunction2);
			sequence = 0;
		}

		@Override
		public final Slot createConfig(){
			// Takes the parent's slot and sets its muted flag before returning it.
			Slot muteDca = super.createConfig();
			muteDca.muted = true;
			return muteDca;
		}

		@Override
		public final ChannelSettings createParams(){
			return new LabelNode(this, "LR");
		}

		@Override
		public final SendGroupBuilder<?> createExtra(){
			return new ChannelGroup(this, 0);
		}

		@Override
		public final DelaySettings createFilterI(){
			return null;
		}
	}

	/**
	 * The mono main. Its label is "Mono", it has no style part, and it uses send group 1.
	 */
	static class MonoChannel extends MixChannel{

		public MonoChannel(BatchBuilder<PluginController> paramChannelGroupComposite, Channel paramChannel,
				ChannelMap paramValueStore, Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> paramFunction2){
			super(paramChannelGroupComposite, paramChannel, paramValueStore, paramFunction2);
			sequence = 1;
		}

		@Override
		public ChannelSettings createParams(){
			return new LabelNode(this, "Mono");
		}

		@Override
		public final PreFilter createStyle(){
			return null;
		}

		@Override
		public SendGroupBuilder<?> createExtra(){
			return new ChannelGroup(this, 1);
		}
	}
}
