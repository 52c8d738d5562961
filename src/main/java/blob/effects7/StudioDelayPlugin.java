/*
 * Sets up a delay module for a multi-effects engine. reset first registers the shared delay
 * parameters through the base class. It then binds taps 152 to 155 to four named parameters: two
 * frequency cut filters read through a double codec, and two ducker sliders read through an
 * integer codec.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.multifx.MultiFxEngine;
import blob.ranges.RoundedFrequencyScale;

public final class StudioDelayPlugin extends DelayBase {

	public StudioDelayPlugin(MultiFxEngine parent) {
		super(parent);
	}

	@Override
	public final void reset() {
		// The codec of each tap is assigned just before that tap's binding is built and registered
		// under its key.
		super.addDelayParams(149);

		this.bank.taps[152].codec = Codecs.doubleCodec;
		this.setParam("lc", this.bank.taps[152]
				.floatBinding(new RoundedFrequencyScale("Lo-Cut", 20f, 20000f)));
		this.bank.taps[153].codec = Codecs.doubleCodec;
		this.setParam("hi", this.bank.taps[153]
				.floatBinding(new RoundedFrequencyScale("Hi-Cut", 20f, 20000f)));
		
		this.bank.taps[154].codec = Codecs.integerCodec;
		this.setParam("duckerLevel", this.bank.taps[154]
				.sliderBinding("Ducker level", -18f, 0f, 0.5f, false, " dB", 1, 1f));
		this.bank.taps[155].codec = Codecs.integerCodec;
		this.setParam("duckerThr", this.bank.taps[155]
				.sliderBinding("Ducker thr", -70f, 0.0f, 1f, false, " dB", 0, 1f));
	}

	@Override
	public final String getModuleName() {
		return "Studio Delay";
	}
}
