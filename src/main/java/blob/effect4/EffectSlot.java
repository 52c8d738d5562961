/*
 * Builds one effect slot that holds six effect modules. Each module's parameters are float or
 * boolean models named under the slot's label, created through the engine's adapter factory, and
 * most of them are registered with the engine's event router. A separate algorithm model from 0 to
 * 1024 is wrapped in the inherited modulator and selects the active module. Its integer value is
 * the index that findModule maps to a module. The constructor listens to that modulator and sets
 * it to 4, which makes each slot start on the dense reverb. getChannels supplies the order in
 * which the modules are listed.
 */
package blob.effect4;

import blob.adapter2.AdapterFactory;
import blob.base2.BinaryOperation.FixedPointScale;
import blob.touchmix.MixEngine;
import blob.fx4.ParamKeys;
import blob.mixnet.StripLabels;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;

public final class EffectSlot extends ModuleBank
{
	private final Chorus      chorus;
	private final PitchShift  pitchShift;
	private final DenseReverb denseReverb;
	private final LushReverb  lushReverb;
	private final MonoDelay   monoDelay;
	private final StereoDelay stereoDelay;

	public EffectSlot(SlotBank bank, int index, MixEngine engine)
	{
		super(bank, index);
		// Slot label that prefixes every parameter path below, so each slot's models get their own
		// names.
		String nom = StripLabels.fxLabel(index);

		final EventRouter router = engine.getController();
		AdapterFactory factory = engine.adapterFactory;
		Model algo = factory.forFloat(nom+".Editor.0.FX type", 0f, new NumericScale(0f, 1024f, 1f));
		router.addHandler(algo);
		// The algorithm model registered above is wrapped in a fixed-point scale and kept as the
		// bank's modulator, which is the value watched and set at the end of the constructor.
		this.modulator = new FixedPointScale(algo);

		// One lo-cut scale (20 to 2000 Hz) and one hi-cut scale (200 to 20000 Hz) are shared by
		// the filter parameters of all six modules in this slot.
		LogNamedScale freq = new LogNamedScale(20f, 2000f, 200f, " Hz", 0, "Lo-Cut");
		LogNamedScale freq2 = new LogNamedScale(200f, 20000f, 500f, " Hz", 0, "Hi-Cut");

		// Reused for each model in turn: it is created from a path and a scale, registered with
		// the router, then stored on the module under a short key that the module reads it by.
		Model param;

		monoDelay = new MonoDelay(this);
		// Paths are the slot label, the effect name, a digit, then the parameter name, for example
		// label.Mono Delay.0.Regen.
		String p = nom+".Mono Delay";
		{
			NumericScale delay = new NumericScale(1f, 1500f, 12f, " ms", 0, "Delay");
			delay.digits = 3;
			param = factory.forFloatDefault(p+".0.Delay", delay);
			router.addHandler(param);
			this.monoDelay.setParam("t", param);

			param = factory.forFloatDefault(p+".0.Regen", new NumericScale(1f, 100f, 0.5f, "", 0, "Feedback"));
			router.addHandler(param);
			this.monoDelay.setParam("fbk", param);

			param = factory.forFloatDefault(p+".0.HpfL", freq);
			router.addHandler(param);
			this.monoDelay.setParam("lc", param);

			param = factory.forFloatDefault(p+".2.LpfL", freq2);
			router.addHandler(param);
			this.monoDelay.setParam("hi", param);
		}

		p = nom+".Delay";
		stereoDelay = new StereoDelay(this);
		{
			// only the filters of the stereo delay are registered with the router
			NumericScale delayL = new NumericScale(1f, 1500f, 12f, " ms", 0, "Delay");
			delayL.digits = 3;
			this.stereoDelay.setParam("tl", factory.forFloatDefault(p+".0.Delay", delayL));
			NumericScale delayR = new NumericScale(1f, 1500f, 12f, " ms", 0, "Delay");
			delayR.digits = 1;
			this.stereoDelay.setParam("tr", factory.forFloatDefault(p+".1.DelayR", delayR));
			this.stereoDelay.setParam("fbkL",
				factory.forFloatDefault(p+".0.Regen", new NumericScale(1f, 100f, 0.5f, "", 0, "Feedback")));
			this.stereoDelay.setParam("fbkR",
				factory.forFloatDefault(p+".1.Regen R", new NumericScale(1f, 100f, 0.5f, "", 0, "Feedback")));
			// setParam returns an object whose name is overwritten here, so the boolean link
			// parameter shows as Link.
			this.stereoDelay.setParam(ParamKeys.linkKey,
				factory.forBoolean(p+".0.Param Link", false)).name = "Link";

			param = factory.forFloatDefault(p+".0.HpfL", freq);
			router.addHandler(param);
			this.stereoDelay.setParam("lc", param);

			param = factory.forFloatDefault(p+".2.LpfL", freq2);
			router.addHandler(param);
			this.stereoDelay.setParam("hi", param);
		}

		this.chorus = new Chorus(this);
		p = nom+".Chorus";
		{
			param = factory.forFloatDefault(p+".0.Rate", new NumericScale(0.35f, 5f, 0.05f, " Hz", 1, "Rate"));
			router.addHandler(param);
			this.chorus.setParam("rate", param);

			param = factory.forFloatDefault(p+".0.Depth", new NumericScale(0.1f, 3.5f, 0.1f, "", 1, "Depth"));
			router.addHandler(param);
			this.chorus.setParam("depth", param);

			// The waveform switch is a boolean that defaults to false and is displayed as Saw.
			param = factory.forBoolean(p+".0.Waveform", false);
			router.addHandler(param);
			this.chorus.setParam("saw", param).name = "Saw";

			param = factory.forFloatDefault(p+".0.HPF", freq);
			router.addHandler(param);
			this.chorus.setParam("lc", param);

			param = factory.forFloatDefault(p+".1.LPF", freq2);
			router.addHandler(param);
			this.chorus.setParam("hi", param);
		}

		this.pitchShift = new PitchShift(this);
		p = nom+".PitchShift";
		{
			// Each side's shift spans -1300 to 1300 in steps of 20, so a full sweep is 2600 / 20 =
			// 130 steps.
			param = factory.forFloatDefault(p+".0.Left Shift",
											new NumericScale(-1300f, 1300f, 20f, "", 0, "Shift L"));
			router.addHandler(param);
			this.pitchShift.setParam("lShift", param);

			param = factory.forFloatDefault(p+".1.Right Shift",
											new NumericScale(-1300f, 1300f, 20f, "", 0, "Shift R"));
			router.addHandler(param);
			this.pitchShift.setParam("rShift", param);

			param = factory.forFloatDefault(p+".0.HPF", freq);
			router.addHandler(param);
			this.pitchShift.setParam("lc", param);

			param = factory.forFloatDefault(p+".1.LPF", freq2);
			router.addHandler(param);
			this.pitchShift.setParam("hi", param);

			param = factory.forFloatDefault(p+".0.Delay L",
											new NumericScale(0f, 100f, 0.1f, " ms", 0, "Delay L"));
			router.addHandler(param);
			this.pitchShift.setParam("tl", param);

			param = factory.forFloatDefault(p+".1.Delay R",
											new NumericScale(0f, 100f, 0.1f, " ms", 0, "Delay R"));
			router.addHandler(param);
			this.pitchShift.setParam("tr", param);
		}

		p = nom+".D-Reverb";
		this.denseReverb = new DenseReverb(this);
		{
			// Reverb time uses a logarithmic scale from 0.33 to 10 s, shown with one decimal.
			param = factory.forFloatDefault(p+".0.Rev Time",
											new LogNamedScale(0.33f, 10f, 100f, " s", 1, "Reverb"));
			router.addHandler(param);
			this.denseReverb.setParam("decay", param);

			param = factory.forFloatDefault(p+".0.Initial Delay",
											new NumericScale(0f, 200f, 0.5f, " ms", 1, "Init Delay"));
			router.addHandler(param);
			this.denseReverb.setParam("pDly", param);

			param = factory.forFloatDefault(p+".0.Hi Ratio",
											new NumericScale(0.1f, 1f, 0.05f, "", 2, "High Ratio"));
			router.addHandler(param);
			this.denseReverb.setParam("hiRatio", param);

			param = factory.forFloatDefault(p+".0.Diffusion",
											new NumericScale(0f, 10f, 0.1f, "", 1, "Diffusion"));
			router.addHandler(param);
			this.denseReverb.setParam("diff", param);

			param = factory.forFloatDefault(p+".0.Reverb Delay",
											new NumericScale(0f, 100f, 0.5f, " ms", 1, "Reverb Delay"));
			router.addHandler(param);
			this.denseReverb.setParam("t", param);

			param = factory.forFloatDefault(p+".0.ER",
											new NumericScale(0f, 100f, 0.5f, " ms", 1, "Early Reflect"));
			router.addHandler(param);
			this.denseReverb.setParam("er", param);

			param = factory.forFloatDefault(p+".0.HPF", freq);
			router.addHandler(param);
			this.denseReverb.setParam("lc", param);

			param = factory.forFloatDefault(p+".1.LPF", freq2);
			router.addHandler(param);
			this.denseReverb.setParam("hi", param);
		}

		p = nom+".L-Reverb";
		this.lushReverb = new LushReverb(this);
		{
			// Unlike the filters, size uses a linear scale from 22.5 to 39.1 in steps of 0.1.
			param = factory.forFloatDefault(p+".0.Size", new NumericScale(22.5f, 39.1f, 0.1f, "", 1, "Size"));
			router.addHandler(param);
			this.lushReverb.setParam("size", param);

			param = factory.forFloatDefault(p+".0.Pre Delay",
											new NumericScale(0f, 200f, 0.5f, " ms", 1, "Pre Delay"));
			router.addHandler(param);
			this.lushReverb.setParam("pDly", param);

			param = factory.forFloatDefault(p+".0.Low Rev Time",
											new LogNamedScale(0.2f, 4f, 100f, " ms", 0, "Low Reverb"));
			router.addHandler(param);
			this.lushReverb.setParam("loRevT", param);

			param = factory.forFloatDefault(p+".0.X-over", new LogNamedScale(100f, 12000f, 200f, " Hz", 0, "X-Over"));
			router.addHandler(param);
			this.lushReverb.setParam("xover", param);

			param = factory.forFloatDefault(p+".1.High Rev Time",
											new LogNamedScale(0.2f, 4f, 100f, " ms", 0, "High Reverb"));
			router.addHandler(param);
			this.lushReverb.setParam("hiRevT", param);

			param = factory.forFloatDefault(p+".0.Diffusion",
											new NumericScale(0f, 100f, 0.5f, " ms", 1, "Diffusion"));
			router.addHandler(param);
			this.lushReverb.setParam("diff", param);

			param = factory.forFloatDefault(p+".0.HPF", freq);
			router.addHandler(param);
			this.lushReverb.setParam("lc", param);

			param = factory.forFloatDefault(p+".1.LPF", freq2);
			router.addHandler(param);
			this.lushReverb.setParam("hi", param);
		}

		// The listener is added before the initial setValue, so this bank is already listening
		// when the first selection is made.
		this.modulator.addListener((DataListener) this);
		// start on the dense reverb
		this.modulator.setValue(4, null);
	}

	@Override
	public final Module<?> findModule(int index)
	{
		// Any index outside 1 to 6, such as -1 or 7, falls through default into case 0 and gets a
		// new EmptyRack on each call. Indexes 1 to 6 always return the same module instance.
		switch (index)
		{
			default:
			case 0: return new EmptyRack(this);
			case 1: return chorus;
			case 2: return stereoDelay;
			case 3: return pitchShift;
			case 4: return denseReverb;
			case 5: return lushReverb;
			case 6: return monoDelay;
		}
	}

	@Override
	public final ModuleInfo[] getChannels()
	{
		// Read against findModule, this order lists chorus, mono delay, stereo delay, pitch shift,
		// dense reverb, lush reverb, then the empty rack last.
		return buildChannels(new int[]{1,6,2,3,4,5,0});
	}
}
