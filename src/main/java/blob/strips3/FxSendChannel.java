/*
 * Builds label-only strips for FX send channels. Each strip gets a track with a negative route
 * slot and a name from its sequence. Every other factory hook returns null, so these strips carry
 * no processing parts.
 */
package blob.strips3;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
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
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.sends.SendGroupBuilder;
import blob.track.Slot;
import blob.track.Track;

public final class FxSendChannel<T extends MixerBase<?>> extends ChannelBuilder<T>{

	public FxSendChannel(BatchBuilder<T> paramBatchBuilder, Channel paramChannel, ChannelMap paramValueStore){
		super(paramBatchBuilder, paramChannel, paramValueStore);
	}

	@Override
	public final Track buildAll(){
		Track strip = new Track.Standard(channelSet.session.getEventBus());
		strip.route = new Slot(-1 + -1 * sequence, channel);
		strip.setConfig(createParams());
		advance();
		return strip;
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
		ChannelSettings label = new ChannelSettings();
		label.setName(new BindableAdapter<String>(DataAdapter.ofString(""), "FxSnd "
				+ Formats.twoDigits(sequence + 1)));
		return label;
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
}
