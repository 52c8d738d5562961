/*
 * Builds mix-bus strips from the input strip. It drops the envelope and gate parts, uses a mode
 * group with both flags off, adds a list part, and labels strips "Mix NN". On attach it adds a
 * flag listener when the peer provides a layout.
 */
package blob.strips3;

import blob.equalizer4.ParamGroup;
import blob.format.Formats;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.GateModule;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.nodes.FlagListener;
import blob.nodes.LabelNode;
import blob.nodes.ListNode;
import blob.nodes.ModeGroup;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.plugin2.PluginController;
import blob.siview.SiMessageFormatter;
import blob.track.Track;
import blob.util.Supplier;

public class MixChannel extends ChannelStrip{

	public MixChannel(BatchBuilder<PluginController> paramChannelGroupComposite, Channel paramChannel,
			ChannelMap paramValueStore, Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> paramFunction2){
		super(paramChannelGroupComposite, paramChannel, paramValueStore, paramFunction2);
	}

	@Override
	public final void attach(Track paramChannel){
		super.attach(paramChannel);
		if(peer.createLayout() != null) new FlagListener(this, paramChannel, channelSet);
	}

	@Override
	public ChannelSettings createParams(){
		return new LabelNode(this, "Mix " + Formats.twoDigits(1 + sequence));
	}

	@Override
	public PreFilter createStyle(){
		return new ModeGroup(this, false, false).build();
	}

	@Override
	protected final GateModule isActive(){
		return null;
	}

	@Override
	public final ParamGroup createFilterH(){
		return new ListNode(this);
	}

	@Override
	public final GateModule createFilterB(){
		return null;
	}
}
