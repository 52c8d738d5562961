package blob.lists;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;

/**
 * The list of the mixer's FX return channels, one row per return.
 */
public abstract class ReturnListView extends ChannelListView {

	public ReturnListView(ScreenManager context) {
		super(context, "rtn");
	}

	@Override
	protected final Channel blockOf(MixerBase<?> mixer) {
		return mixer.model.fxReturnType;
	}
}
