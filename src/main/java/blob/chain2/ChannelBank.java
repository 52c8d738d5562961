/*
 * Builds an eight-channel effect bank for a mixer. It allocates 64 ports and may create one shared
 * float level registered with the mixer's controller. It builds each channel from its own text
 * style, then points each fx-return track's pre and post taps at outputs 0 and 1 of the matching
 * channel.
 */
package blob.chain2;

import blob.mixer18.ChannelFactory;
import blob.mixer37.MixerBase;
import blob.rack2.Rack;
import blob.rack2.ModuleBank;
import blob.modules5.DelayEffect;
import blob.text2.TextStyle;
import blob.text2.TextStyleFinal;
import blob.track.Track;

import java.util.List;

public class ChannelBank extends Rack<ModuleBank> {

		public ChannelBank(MixerBase<?> mixer) {


		ports = newPorts(64);

		ChannelFactory f = mixer.locator.get(ChannelFactory.class);
		TextStyleFinal volume;
		// The shared level is built only when the factory returns a style. It must exist before
		// the channels, because createChannel hands it to each one.
		if ((volume = f.createTapTempoManager()) != null) {
			level = mixer.adapterFactory.forFloat(volume.labelFor(4096),
				0f, new DelayEffect.DelayTimeParam("Global"));
			mixer.getController().addHandler(level);
		}


		initModules(8);


		banks = new ModuleBank[8];

		for (int i = 0; i < 8; i++) {
			TextStyle rs = f.createFxManager(i);
			banks[i] = createChannel(i, rs, mixer);
		}

		List channels = mixer.channelsInBlock(mixer.model.fxReturnType);
		// Track i reads bank i, so the block may hold at most eight tracks.
		for (int i = 0; i < channels.size(); i++) {
			Track channel = (Track) channels.get(i);
			channel.pre =  banks[i].outputs[0];
			channel.post =  banks[i].outputs[1];
		}
	}

	protected blob.rack4.Rack createChannel(int index, TextStyle style, MixerBase<?> mixer) {
		return new ChannelMatrix(this, index, style, mixer, level);
	}

	@Override
	public final int getOffset(int bank) {
		// Bank times eight, e.g. bank 2 starts at offset 16.
		return bank << 3;
	}
}
