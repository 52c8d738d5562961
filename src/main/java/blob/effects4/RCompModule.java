/*
 * Presents a compressor as four channel pages, each bound to the host slot with the same channel
 * number. Besides its controls, each page keeps a FloatProperty port from the host, chosen from
 * its index, in the state field. The dynamics controls are registered under the shared
 * DynamicsParams keys, while the console names come from the slot.
 */
package blob.effects4;

import blob.binding3.FloatProperty;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class RCompModule extends BaseEffect
{
	protected RCompModule(EffectHost effectHost)
	{
		super(effectHost);
	}

	@Override
	public final void reset()
	{
		final DataModelNode pages = new ListNode<>(Propagator.class);

		for (int channel = 0; channel < 4; channel++)
		{
			final RCompParams params = new RCompParams(channel);
			params.bindControls(host, host.getSlot(channel));
			pages.addChild(params, false);
		}

		// The simple name ParamKeys is already taken by the import used for the control keys, so
		// the page key is written with its full package.
		addNode(pages, blob.fx4.ParamKeys.pageKey);
	}

	@Override
	public final String getModuleName()
	{
		return "R-Comp";
	}

	@Override
	public final ModuleCategory getCategory()
	{
		return ModuleCategory.DYNAMICS;
	}

	public static final class RCompParams extends Propagator.NumberedTarget
	{
		/**
		 * Null until bindControls runs.
		 */
		public FloatProperty state;

		public RCompParams(int channelKey)
		{
			super(channelKey);
		}

		public final void bindControls(EffectHost host, EffectHost.Slot slot)
		{
			// The port number is the index shifted left by one, that is doubled, so indices 0, 1,
			// 2 and 3 take ports 0, 2, 4 and 6, and this module reads none of the odd ports.
			state = host.getPort(index << 1);

			final Model<Float> inputGain = slot.getParam("inputGain").sliderBinding("Input", -18.0f, 18.0f, 0.1f, false, " dB", 1, 0.5f);
			setParam(ParamKeys.DynamicsParams.inGain, inputGain);
			
			final Model<Float> ratio = slot.getParam("ratio").sliderBinding("Ratio", 0.00f, 1.0f, 0.01f, false, "", 2, 0.5f);
			setParam(ParamKeys.DynamicsParams.ratio, ratio);
			
			final Model<Float> threshold = slot.getParam("threshold").sliderBinding("Thr", -50.0f, -10.0f, 0.1f, false, " dB", 1, 1.0f);
			setParam(ParamKeys.DynamicsParams.thr, threshold);
			
			final Model<Float> attack = slot.getParam("attack").sliderBinding("Attack", 0.0f, 0.15f, 0.01f, false, " ms", 2, 0.5f);
			setParam(ParamKeys.DynamicsParams.attack, attack);
			
			final Model<Float> release = slot.getParam("release").sliderBinding("Release", 0.1f, 4.0f, 0.1f, false, " ms", 2, 0.5f);
			setParam(ParamKeys.DynamicsParams.release, release);
			
			// The console's compGain control appears under the shared gain key with the label
			// Output.
			final Model<Float> gain = slot.getParam("compGain").sliderBinding("Output", 0.0f, 40.0f, 0.1f, false, " dB", 1, 0.5f);
			setParam(ParamKeys.gain, gain);
			
			// wetDryMix is exposed under dryWet, and compAutoRelease under autoRel.
			setParam("dryWet", slot.getParam("wetDryMix").sliderBinding("Dry/Wet", 0.0f, 100.0f, 0.1f, false, " %", 0, 1.0f));

			setParam("autoRel",
					slot.getParam("compAutoRelease").toggleBinding("Auto Rel.", 1));
		}
	}
}
