package blob.lists;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;

/**
 * The list of the mixer's input channels, one row per input.
 */
public abstract class InputListView extends ChannelListView {

	public InputListView(ScreenManager context) {
		super(context, "ch");
	}

	@Override
	protected final Channel blockOf(MixerBase<?> mixer) {
		return mixer.model.inputType;
	}
}
