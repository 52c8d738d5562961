/*
 * Builds matrix strips from the input strip. It drops the style, gate and envelope parts, adds a
 * list part, labels the strip "Mtx NN", and uses send group 0. Its tracks are muted and get a
 * level property.
 */
package blob.strips3;

import blob.binding3.MaxFloatProperty;
import blob.equalizer4.ParamGroup;
import blob.format.Formats;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.GateModule;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.nodes.ChannelGroup;
import blob.nodes.LabelNode;
import blob.nodes.ListNode;
import blob.sends.SendGroupBuilder;
import blob.track.Track;
import blob.util.Supplier;

public final class MatrixChannel extends ChannelStrip{

	public MatrixChannel(ChannelManager paramChannelGroupComposite, Channel paramChannel, ChannelMap paramValueStore,
			Supplier.Function2 paramFunction2){
		super(paramChannelGroupComposite, paramChannel, paramValueStore, paramFunction2);
	}

	@Override
	public final Track buildAll(){
		Track strip = super.buildAll();
		strip.route.muted = true;
		strip.post = new MaxFloatProperty();
		return strip;
	}

	@Override
	public final PreFilter createStyle(){
		return null;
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
	public final ChannelSettings createParams(){
		return new LabelNode(this, "Mtx " + Formats.twoDigits(sequence + 1));
	}

	@Override
	public final SendGroupBuilder<?> createExtra(){
		return new ChannelGroup(this, 0);
	}

	@Override
	public final GateModule createFilterB(){
		return null;
	}
}
