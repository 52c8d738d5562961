/*
 * Binds an enhancer's parameters to a run of bands that can start at any offset and may leave out
 * Spread. Bands are assigned by a running counter, so turning Spread off shifts every later
 * parameter down by one. The one-argument constructor uses offset 0 with Spread on.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class StereoEnhancer extends BaseEffect implements Propagator {

	/**
	 * Index of the first band used; the last band is paramOffset+8 with Spread, or paramOffset+7
	 * without.
	 */
	private final int paramOffset;
	private final boolean spreadEnabled;

	public StereoEnhancer(AbstractChannel channel) {
		this(channel, 0, true);
	}

	public StereoEnhancer(AbstractChannel channel, int paramOffset, boolean spreadEnabled) {
		super(channel);
		this.paramOffset = paramOffset;
		this.spreadEnabled = spreadEnabled;
	}

	@Override
	public final void reset() {
		// A local counter is used so that reset can run again and still start at paramOffset.
		int offset = paramOffset;
		setParam("outGain", channel.eqBands[offset++].sliderBinding("Out gain", -12f, 12f, 0.5f, false, " dB", 1, 0f));
		// With offset 0 and Spread on, Spread takes band 1 and Solo ends at band 8; with Spread
		// off, bassGain moves to band 1 and Solo ends at band 7.
		if (spreadEnabled) {
			setParam("spread", channel.eqBands[offset++].simpleSliderBinding("Spread", 2f));
		}
		setParam("bassGain", channel.eqBands[offset++].simpleSliderBinding("Bass gain", 2f));
		setParam("bassFreq", channel.eqBands[offset++].sliderBinding("Bass freq", 1f, 50f, 1f, false, "", 0, 0f));
		setParam("midGain", channel.eqBands[offset++].simpleSliderBinding("Mid gain", 2f));
		setParam("midQ", channel.eqBands[offset++].sliderBinding("Mid q", 1f, 50f, 1f, false, "", 0, 0f));
		setParam("hiGain", channel.eqBands[offset++].simpleSliderBinding("Hi gain", 2f));
		setParam("hiFreq", channel.eqBands[offset++].sliderBinding("Hi freq", 1f, 50f, 1f, false, "", 0, 0f));
		// There is no post-increment here because Solo is the last band.
		setParam("solo", channel.eqBands[offset].toggleBinding("Solo", 1));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Enhancer";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.SPATIAL;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_48";
	}
}
