/*
 * Binds a single-program plate reverb directly to host slot 0, without per-channel pages. Most
 * controls are independent sliders, but decay is built on top of the size model so that its scale
 * follows size.
 */
package blob.effects4;

import blob.adapter.DependentModel;
import blob.model3.Model;
import blob.params9.LogRangeParam;
import blob.rack2.ModuleCategory;

public final class PlateReverbModule extends BaseEffect
{
	protected PlateReverbModule(EffectHost effectHost)
	{
		super(effectHost);
	}

	@Override
	public final void reset()
	{
		// Only slot 0 is read; this module leaves the other host slots alone.
		final EffectHost.Slot program = host.getSlot(0);

		setParam("on",
				program.getParam("on").toggleBinding("On", 1));


		setParam("preDelay", program.getParam("preDelay").sliderBinding("Pre Delay", 0, 200, 1, false, " ms", 0, 0.5f));

		// setup auto-linked params
		final Model<Float> size = program.getParam("size").sliderBinding("Size", 1f, 100f, 1f, false, " %", 0, 0.5f);
		setParam("size", size);
		// The size model created above is passed both to the LogRangeParam scale and to the
		// DependentModel wrapper, so it must exist before this line, and both must receive the
		// same instance.
		setParam("decay", new DependentModel(program.getParam("decay").floatBinding(new LogRangeParam(size, 500f,1000f, 10000, " ms", "Decay")), size));
		setParam("diffusion", program.getParam("diffusion").sliderBinding("Diffusion", 0f, 100f, 1f, false, " %", 0, 0.5f));
		setParam("modulation", program.getParam("modulation").sliderBinding("Modulation", 0f, 100f, 1f, false, " %", 0, 0.5f));
		setParam("lfCut", program.getParam("lfCut").sliderBinding("Lo-Cut", 10, 500, 400, true, " Hz", 0, 0.5f));
		setParam("hfCut", program.getParam("hfCut").sliderBinding("Hi-Cut", 20, 20000, 400, true, " Hz", 1, 0.5f));
		setParam("hfDamp", program.getParam("hfDamp").sliderBinding("HF Damp", 1, 20, 400, true, " kHz", 1, 0.5f));
		setParam("xOver", program.getParam("xOver").sliderBinding("LF X-Over", 20, 500, 400, true, " Hz", 0, 0.5f));
		setParam("lfDecay", program.getParam("lfDecay").sliderBinding("LF Decay", 0.5f, 2f, 400f, true, "x", 1, 0.5f));
		
		setParam("mix", program.getParam("mix").sliderBinding("Mix", 0f, 100f, 1f, false, " %", 0, 0.5f));
	}

	@Override
	public final String getModuleName() {return "Plate Reverb";}

	@Override
	public final ModuleCategory getCategory() {return ModuleCategory.REVERB;}
}
