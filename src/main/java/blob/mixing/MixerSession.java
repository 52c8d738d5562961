package blob.mixing;

import blob.screen2.ScreenManager;
import blob.strips.WaveStrip;

/**
 * The mixer session a channel list view builds its items from: it creates the wave strip of an
 * input or a return channel for a list item.
 */
public interface MixerSession {

	/** Creates the wave strip of an input channel on the given screen, with the given flag and strip mode. */
	WaveStrip createInputStrip(ScreenManager c, boolean flag, int mode);

	/** Creates the wave strip of a return channel on the given screen, with the given flag and strip mode. */
	WaveStrip createReturnStrip(ScreenManager c, boolean flag, int mode);
}
