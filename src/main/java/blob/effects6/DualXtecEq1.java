/*
 * Builds a two-channel EQ module whose eleven controls per channel bind to consecutive eqBands of
 * the shared channel. reset makes channels A and B, configures each with its index, gathers them
 * in a Propagator-typed ListNode and registers it under the page key. The controls mix on/off
 * toggles, sliders and fixed choice lists.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

/**
 * Dual Xtec EQ1: two Xtec EQs side by side, each with Active, Gain,
 * LoFreq, LoBoost, LoAtt, HiWidth, HiBoost, HiFreq, HiAtt, AttSelect
 * and Transformer.
 */
public final class DualXtecEq1 extends BaseEffect {

	@Override
	public String getTag() {
		return "xm32_fx_33";
	}

	public DualXtecEq1(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {
		// Position in this array becomes the channel index, so A takes bands starting at 0 and B
		// takes bands starting at 11.
		final EqChannel[] channels = { new EqChannel("A"), new EqChannel("B") };
		final DataModelNode list = new ListNode(Propagator.class);
		for (int i = 0; i < channels.length; ++i) {
			channels[i].configure(bank, i);
			list.addChild(channels[i], false);
		}
		addNode(list, ParamKeys.pageKey);
	}

	@Override
	public String getModuleName() {
		return "Dual Xtec EQ1";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.EQ;
	}

	static final class EqChannel extends Propagator.NamedTarget {
		public EqChannel(final String name) {
			super(name);
		}
		public void configure(final AbstractChannel send, final int index) {
			// Each channel occupies eleven bands
			final int base = index * 11;
			setParam("active", send.eqBands[base + 0].toggleBinding("Active", 1));
			setParam("gain", send.eqBands[base + 1]
			    .sliderBinding("Gain", -12.0f, 12.0f, 0.5f, false, " dB", 1, 0.0f));
			setParam("loboost", send.eqBands[base + 2]
			    .sliderBinding("Lo Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			// The choice set is the four labels listed here; the Hi Freq and Att Select lists
			// below hold seven and three.
			setParam("lofreq", send.eqBands[base + 3]
			    .choiceBinding("Lo Freq", new String[] { "20", "30", "60", "100" }));
			setParam("loatt", send.eqBands[base + 4]
			    .sliderBinding("Lo Att", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			setParam("hiwidth", send.eqBands[base + 5]
			    .sliderBinding("Hi Width", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			setParam("hiboost", send.eqBands[base + 6]
			    .sliderBinding("Hi Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			setParam("hifreq", send.eqBands[base + 7].choiceBinding(
			    "Hi Freq", new String[] { "3k", "4k", "5k", "8k", "10k", "12k", "16k" }));
			setParam("hiatt", send.eqBands[base + 8]
			    .sliderBinding("Hi Att", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			setParam("attselect", send.eqBands[base + 9]
			    .choiceBinding("Att Select", new String[] { "5k", "10k", "20k" }));
			setParam("transformer", send.eqBands[base + 10]
			    .toggleBinding("Transformer", 1));
		}
	}
}
