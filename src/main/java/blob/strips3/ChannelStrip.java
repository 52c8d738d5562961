/*
 * Builds an input channel strip, one factory hook per part. Subclasses for stereo, mix and matrix
 * strips override single hooks, often returning null to drop a part. `createFilterB` goes through
 * the protected `isActive` hook, so subclasses can remove the envelope part either way. Labels
 * count from 1 using the builder's sequence.
 */
package blob.strips3;

import blob.device5.DeviceNode;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.format.Formats;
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
import blob.nodes.CurveGroup;
import blob.nodes.EnvelopeGroup;
import blob.nodes.LabelNode;
import blob.nodes.ModeGroup;
import blob.nodes.ParamNode;
import blob.nodes.SliderGroup;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.plugin2.PluginController;
import blob.sends.SendGroupBuilder;
import blob.siview.SiMessageFormatter;
import blob.track.Track;
import blob.util.Supplier;

public class ChannelStrip extends DeviceNode<PluginController, SiMessageFormatter>{

	public ChannelStrip(BatchBuilder<PluginController> paramChannelGroupComposite, Channel paramChannel,
			ChannelMap paramValueStore, Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> paramFunction2){
		super(paramChannelGroupComposite, paramChannel, paramValueStore, paramFunction2);
	}

	@Override
	public void attach(Track paramChannel){
		context.target = null;
	}

	@Override
	public final Model<Boolean> createMaskFlag(){
		return null;
	}

	@Override
	public ChannelSettings createParams(){
		return new LabelNode(this, "CH " + Formats.twoDigits(1 + sequence));
	}

	@Override
	public PreFilter createStyle(){
		return new ModeGroup(this, true, true).build();
	}

	@Override
	public SendGroupBuilder<?> createExtra(){
		return new ChannelGroup(this, 0).addDefaults().build();
	}

	@Override
	public GateModule createFilterB(){
		return isActive();
	}

	@Override
	public final DynamicsSettings createFilterD(){
		return new SliderGroup<>(this).build();
	}

	@Override
	public final BandEditor createFilterF(){
		return new CurveGroup(this, ((ChannelManager)owner).isEnabled());
	}

	@Override
	public ParamGroup createFilterH(){
		return null;
	}

	@Override
	public DelaySettings createFilterI(){
		return new ParamNode(this, clock.delayTime);
	}

	@Override
	public final Track createOutput(){
		return new Track.Standard(channelSet.session.getEventBus());
	}

	@Override
	public final MuteDcaGroups createHeader(){
		if(peer.getConfig() != null){
			MuteDcaGroups localLevelGroup = new MuteDcaGroups(channelSet);
			localLevelGroup.setDcaSources(new Model[0]);
			localLevelGroup.setMuteSources(new Model[0]);
			return localLevelGroup;
		}
		return null;
	}

	protected GateModule isActive(){
		return new EnvelopeGroup<>(this).build();
	}
}
