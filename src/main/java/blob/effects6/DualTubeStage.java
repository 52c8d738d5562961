/*
 * Builds a two-channel tube-saturation module whose controls map onto the shared channel's
 * eqBands. reset creates channels A and B and has each one bind its bands through configure. It
 * then collects them in a ListNode typed to Propagator and registers that list under the page key.
 * Both channels use the same setParam keys, so they differ only by band offset.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

/**
 * Dual tube stage: two tube-saturation channels, each with drive,
 * even/odd harmonics, level, lo/hi-cut filters and a 2-band EQ.
 */
public final class DualTubeStage extends BaseEffect {

	@Override
	public String getTag() {
		return "xm32_fx_58";
	}

	public DualTubeStage(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {
		// The array order fixes the band offsets: A is configured with index 0 and B with index 1.
		final TubeChannel[] channels = { new TubeChannel("A"), new TubeChannel("B") };
		final DataModelNode list = new ListNode(Propagator.class);
		for (int i = 0; i < channels.length; ++i) {
			// configure runs before addChild, so each channel joins the list with its bindings
			// already in place.
			channels[i].configure(bank, i);
			list.addChild(channels[i], false);
		}
		addNode(list, ParamKeys.pageKey);
	}

	@Override
	public String getModuleName() {
		return "Dual Tube Stage";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DISTORTION;
	}

	static final class TubeChannel extends Propagator.NamedTarget {
		public TubeChannel(final String name) {
			super(name);
		}
		public void configure(final AbstractChannel send, final int index) {
			// Each channel occupies ten bands
			final int base = index * 10;

			// 3 primary controls: Drive, Even Har, Odd Har
			setParam("drive", send.eqBands[base + 0].simpleSliderBinding("Drive", 5.0f));
			setParam("evenHar", send.eqBands[base + 1].simpleSliderBinding("Even Har", 2.0f));
			setParam("oddHar", send.eqBands[base + 2].simpleSliderBinding("Odd Har", 2.0f));

			// Secondary controls
			setParam("setlevel", send.eqBands[base + 3].levelBinding("Level"));
			setParam("locut", send.eqBands[base + 4]
			    .sliderBinding("Lo-Cut", 20, 200, 50.0f, true, " Hz", 1, 0.0f));
			setParam("hicut", send.eqBands[base + 5]
			    .sliderBinding("Hi-Cut", 4.0f, 20.0f, 50.0f, true, " kHz", 1, 0.0f));
			setParam("loGain", send.eqBands[base + 6].levelBinding("Lo Gain"));
			setParam("loFreq", send.eqBands[base + 7]
			    .sliderBinding("Lo Freq", 50.0f, 400, 50.0f, true, " Hz", 0, 0.0f));
			setParam("hiGain", send.eqBands[base + 8].levelBinding("Hi Gain"));
			setParam("hiFreq", send.eqBands[base + 9]
			    .sliderBinding("Hi Freq", 1.0f, 10.0f, 50.0f, true, " kHz", 1, 0.0f));
		}
	}
}
