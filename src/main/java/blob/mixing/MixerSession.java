package blob.mixing;

import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.strips.WaveStrip;

/**
 * The mixer a channel list shows, as its item factories use it: makes the wave strips for the
 * list's input and return channels.
 */
public final class MixerSession {
	public final MixerBase<?> mixer;

	public MixerSession(MixerBase<?> mixer) {
		this.mixer = mixer;
	}

	/** A strip for an input channel; mode 0 meters the input level, 1 the output level. */
	public final WaveStrip createInputStrip(ScreenManager context, boolean withMeter, int mode) {
		return new WaveStrip(context, mixer, withMeter, mode);
	}

	/** A strip for an FX return channel, metered the same way. */
	public final WaveStrip createReturnStrip(ScreenManager context, boolean withMeter, int mode) {
		return new WaveStrip(context, mixer, withMeter, mode);
	}
}
