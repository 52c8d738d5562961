package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

/**
 * Dual pitch shifter: two pitch-shift channels, each with semitones, cents,
 * delay, gain, and pan, plus shared Mix and Hi-Cut controls.
 */
public final class DualPitchShifter extends BaseEffect {

	@Override
	public String getTag() {
		return "xm32_fx_59";
	}

	public DualPitchShifter(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {
		// Channels A and B take indices 0 and 1, so their bands start at 0 and 6; each channel's
		// six-band block does not overlap the next.
		final PitchChannel[] channels = { new PitchChannel("A"), new PitchChannel("B") };
		final DataModelNode list = new ListNode(Propagator.class);
		for (int i = 0; i < channels.length; ++i) {
			channels[i].configure(bank, i);
			list.addChild(channels[i], false);
		}
		addNode(list, ParamKeys.pageKey);

		// Shared output controls: Mix on slot 5 and Hi-Cut on slot 11.
		setParam("mix", bank.eqBands[5]
		    .simpleSliderBinding("Mix", 2.0f));
		// Hi-Cut sits at band 11, past both channel blocks (0 to 5 and 6 to 11 would overlap at
		// 11, but each channel only binds bases 0 to 4).
		setParam("hi", bank.eqBands[11]
		    .sliderBinding("Hi-Cut", 2.0f, 20.0f, 50.0f, true, " kHz", 1, 0.0f));
	}

	@Override
	public String getModuleName() {
		return "Dual Pitch Shifter";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.PITCH;
	}

	/**
	 * One pitch-shift channel, occupying six bands per channel index.
	 */
	static final class PitchChannel extends Propagator.NamedTarget {
		public PitchChannel(final String name) {
			super(name);
		}
		public void configure(final AbstractChannel send, final int index) {
			// Index 1 gives base 6, so channel B binds bands 6 through 10; band 5 is left for the
			// shared Mix control.
			final int base = index * 6;
			setParam("semi", send.eqBands[base + 0]
			    .sliderBinding("Semi", -12, 12, 1.0f, false, "", 0, 0.0f));
			setParam("cents", send.eqBands[base + 1]
			    .sliderBinding("Cents", -50, 50, 1.0f, false, "", 0, 0.0f));
			// Delay runs 1 to 500 ms on a logarithmic slider, shown with one decimal place.
			setParam("delay", send.eqBands[base + 2]
			    .sliderBinding("Delay", 1.0f, 500, 100.0f, true, " ms", 1, 0.0f));
			setParam("gain", send.eqBands[base + 3].simpleSliderBinding("Gain", 2.0f));
			setParam("pan", send.eqBands[base + 4]
			    .sliderBinding("Pan", -100, 100, 5, false, " %", 0, 0.0f));
		}
	}
}
