/*
 * Builds a two-channel EQ module with nine controls per channel, each bound to a consecutive
 * eqBand of the shared channel. reset configures channels A and B by index, puts them in a
 * Propagator-typed ListNode and registers that list under the page key. The low, mid and high
 * sections each pair a choice list with one slider, framed by Active, Gain and Transformer
 * controls.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

/**
 * Dual Xtec EQ5: two Xtec EQ5s side by side. Each has LoFreq (choice),
 * LoBoost, MidFreq (choice), MidCut, HiFreq (choice), HiBoost and its own
 * Active/Gain/Transformer controls.
 */
public final class DualXtecEq5 extends BaseEffect {

	@Override
	public String getTag() {
		return "xm32_fx_33";
	}

	public DualXtecEq5(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {
		// Array position is the index passed to configure, which sets each channel's band offset.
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
		return "Dual Xtec EQ5";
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
			// Each channel occupies nine bands
			final int base = index * 9;
			setParam("active", send.eqBands[base + 0].toggleBinding("Active", 1));
			setParam("gain", send.eqBands[base + 1]
			    .sliderBinding("Gain", -12.0f, 12.0f, 0.5f, false, " dB", 1, 0.0f));
			setParam("lofreq", send.eqBands[base + 2].choiceBinding(
			    "Lo Freq", new String[] { "200", "300", "500", "700", "1000" }));
			setParam("loboost", send.eqBands[base + 3]
			    .sliderBinding("Lo Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			// This list holds eleven labels, while the Lo Freq and Hi Freq lists hold five each.
			setParam("midfreq", send.eqBands[base + 4].choiceBinding(
			    "Mid Freq", new String[] { "200", "300", "500", "700", "1", "1.5", "2", "3", "4", "5", "7" }));
			setParam("midcut", send.eqBands[base + 5]
			    .sliderBinding("Mid Cut", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			setParam("hifreq", send.eqBands[base + 6]
			    .choiceBinding("Hi Freq", new String[] { "1.5", "2", "3", "4", "5" }));
			setParam("hiboost", send.eqBands[base + 7]
			    .sliderBinding("Hi Boost", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f));
			setParam("transformer", send.eqBands[base + 8]
			    .toggleBinding("Transformer", 1));
		}
	}
}
