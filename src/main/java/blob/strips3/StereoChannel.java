/*
 * Builds stereo aux strips that work like input strips with a different mode group and an "ST NN"
 * label. Their tracks are muted and get a `post` property, which makes the frame decoder read 4
 * extra bytes for each of these channels.
 */
package blob.strips3;

import blob.binding3.MaxFloatProperty;
import blob.format.Formats;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.nodes.LabelNode;
import blob.nodes.ModeGroup;
import blob.track.Track;
import blob.util.Supplier;

public final class StereoChannel extends ChannelStrip{

	public StereoChannel(ChannelManager paramChannelGroupComposite, Channel paramChannel, ChannelMap paramValueStore,
			Supplier.Function2 paramFunction2){
		super(paramChannelGroupComposite, paramChannel, paramValueStore, paramFunction2);
	}

	@Override
	public final PreFilter createStyle(){
		return new ModeGroup(this, false, true).build();
	}

	@Override
	public final Track buildAll(){
		Track strip = super.buildAll();
		strip.route.muted = true;
		strip.post = new MaxFloatProperty();
		return strip;
	}

	@Override
	public final ChannelSettings createParams(){
		return new LabelNode(this, "ST " + Formats.twoDigits(1 + sequence));
	}
}
