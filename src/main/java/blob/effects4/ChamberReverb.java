/*
 * Binds a single-slot chamber reverb: reset maps each control key to a parameter of host slot 0,
 * mostly as slider bindings, with HF damp on a log scale that displays frequencies and decay on a
 * range scale tied to size. Control keys differ from slot names, e.g. "lfCut" reads "lFCut" and
 * "pDly" reads "preDelay".
 */
package blob.effects4;

import blob.adapter.DependentModel;
import blob.ek.LogNamedScale;
import blob.effects4.EffectHost.Slot;
import blob.format.Formats;
import blob.model3.Model;
import blob.params9.LogRangeParam;
import blob.rack2.ModuleCategory;

public final class ChamberReverb extends BaseEffect {

	protected ChamberReverb(EffectHost host) {
		super(host);
	}

	@Override
	public final void reset() {
		Slot slot = host.getSlot(0);
		setParam("lfCut",
				slot.getParam("lFCut").sliderBinding("Lo-Cut", 10, 500, 500, true, " Hz", 0, 0.2F));
		setParam("lfDecay",
				slot.getParam("lFDecay").sliderBinding("LF Decay", 0.5F, 2.0F, 500, true, "", 1, 0.2F));
		setParam("lfXover",
				slot.getParam("xOver").sliderBinding("LF X-Over", 20, 500, 500, true, " Hz", 0, 0.2F));
		setParam("hfDamp",
				slot.getParam("hFDamp").floatBinding(new LogNamedScale(1000, 20000, 500, " Hz", 0, "HF Damp") {
					@Override
					public final String formatValue(float fraction) {
						return Formats.formatFrequency(fractionToRaw(fraction));
					}
				}));
		setParam("hfCut",
				slot.getParam("hFCut").sliderBinding("Hi-Cut", 0.2F, 20, 500, true, " kHz", 1, 1));
		setParam("pDly",
				slot.getParam("preDelay").sliderBinding("Pre Delay", 0, 200, 1, false, " ms", 0, 0.2F));
		// Size is kept in a local because the decay scale and its DependentModel both take this
		// same model, so it must exist before decay is bound.
		Model size = slot.getParam("size").sliderBinding("Size", 1, 100, 1, false, " %", 0, 0.5F);
		setParam("size", size);
		setParam("decay", new DependentModel(
				slot.getParam("decay").floatBinding(
						new LogRangeParam(size, 100, 400, 4600, " ms", "Decay")), size));
		setParam("diff",
				slot.getParam("diffusion").sliderBinding("Diffusion", 0, 100, 1, false, " %", 0, 0.5F));
		setParam("contourTime",
				slot.getParam("contourTime").sliderBinding("Contour Time", 0, 100, 1, false, " %", 0, 0.5F));
		setParam("modulation",
				slot.getParam("modulation").sliderBinding("Modulation", 0, 100, 1, false, " %", 0, 0.5F));
		setParam("mix",
				slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
		setParam("on",
				slot.getParam("on").toggleBinding("On", 1));
	}
	
	@Override
	public final String getModuleName() {
		return "Chamber Reverb";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
}
