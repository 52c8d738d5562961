package blob.headamp2;

import blob.channelconfig.ReturnSection;
import blob.inputs.ItemGroup;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.threeband.LookupProcessor;
import blob.track.Track;

/**
 * The headamp a channel of the compact OSC rack mixers takes its signal from: the channel's input
 * source selects the headamp of that number among the mixer's headamps (input group 0); a source
 * with no headamp (a USB or internal source) has none; the return source gives the return trim.
 */
public class HeadampBase extends LookupProcessor {

	public HeadampBase(MixerBase<?> mixer, Track track, int mode) {
		super(mixer, track, mode, 0);
	}

	@Override
	protected final MicInput selectOutput(int mode, int source) {
		// The return (the second source) has no headamp: its gain is the return trim.
		if (currentIndex() == 1 && track.preamp != null)
			return new MicInput(track.preamp.getBinding(ReturnSection.RETURN_TRIM), null);
		final HeadampParams headamp = find(source);
		return headamp != null && offers(headamp) ? headamp : MicInput.DEFAULT;
	}

	/** Whether the channel may take this headamp; every headamp here. */
	protected boolean offers(HeadampParams headamp) {
		return true;
	}

	private HeadampParams find(int source) {
		for (ItemGroup group : table.inputGroups) {
			if (group.key != 0)
				continue;
			for (MicInput item : group.items) {
				if (item instanceof HeadampParams && ((HeadampParams) item).source == source)
					return (HeadampParams) item;
			}
		}
		return null;
	}
}
