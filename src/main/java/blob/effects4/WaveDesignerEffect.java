/*
 * Builds a four-band effect: reset creates one WaveDesignerBand per host slot 0–3, binds that
 * slot's on, attack, hold, gain and mix parameters to it, and lists the bands under the page key,
 * in the same order of steps as BbxCompressor.
 */
package blob.effects4;

import blob.effects4.EffectHost.Slot;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.rack2.Propagator.NumberedTarget;

public final class WaveDesignerEffect extends BaseEffect {

	protected WaveDesignerEffect(EffectHost host) {
		super(host);
	}

	@Override
	public final void reset() {
		DataModelNode propagator = new ListNode<>(Propagator.class);
		// Band i always reads host slot i, and each band is bound before it is added to the list.
		for (int i = 0; i < 4; i++) {
			WaveDesignerBand band = new WaveDesignerBand(i);
			Slot slot = host.getSlot(i);
			band.bindParams(slot);
			propagator.addChild(band, false);
		}
		addNode(propagator, blob.fx4.ParamKeys.pageKey);
	}

	@Override
	public final String getModuleName() {
		return "Wave Designer";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DYNAMICS;
	}

	public static final class WaveDesignerBand extends NumberedTarget {
		public WaveDesignerBand(int index) {
			super(index);
		}

		public final void bindParams(Slot slot) {
			setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));
			setParam(DynamicsParams.attack, slot.getParam("attack").sliderBinding("Attack", -100, 100, 1, false, " %", 0, 0.5F));
			// The hold key reads the slot's "sustain" parameter, and mix below reads "wetDryMix".
			setParam(DynamicsParams.hold, slot.getParam("sustain").sliderBinding("Hold", -100, 100, 1, false, " %", 0, 0.5F));
			setParam(ParamKeys.gain, slot.getParam("gain").sliderBinding("Gain", -24, 24, 0.1F, false, " dB", 1, 0.5F));
			setParam(ParamKeys.mix, slot.getParam("wetDryMix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
		}
	}
}
