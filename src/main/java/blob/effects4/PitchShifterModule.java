/*
 * Exposes a two-voice pitch shifter as two channel pages, each bound to the host slot with the
 * same channel number. Each page holds its shared controls directly and adds one child node per
 * voice, L and R, whose controls read console names ending in that voice's letter.
 */
package blob.effects4;

import blob.base2.NotBinding;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.nodes2.Node2;

public final class PitchShifterModule extends BaseEffect
{
	protected PitchShifterModule(EffectHost effectHost)
	{
		super(effectHost);
	}

	@Override
	public final void reset()
	{		
		final DataModelNode pages = new ListNode<>(Propagator.class);

		for (int channel = 0; channel < 2; channel++)
		{
			final PitchShifterParams params = new PitchShifterParams(channel);
			params.bindControls(host.getSlot(channel));
			pages.addChild(params, false);
		}
		
		// The simple name ParamKeys is already taken by the import used for the on key, so the
		// page key is written with its full package.
		addNode(pages, blob.fx4.ParamKeys.pageKey);
	}

	@Override
	public final String getModuleName()
	{
		return "Pitch Shifter";
	}

	@Override
	public final ModuleCategory getCategory()
	{
		return ModuleCategory.MODULATION;
	}

	public static final class PitchShifterParams extends Propagator.NumberedTarget
	{
		public PitchShifterParams(int key)
		{
			super(key);
		}

		public final void bindControls(EffectHost.Slot slot)
		{
			// On is built through NotBinding over the console's bypass toggle rather than bound
			// straight, unlike the mode toggle below.
			setParam(ParamKeys.on, new NotBinding(slot.getParam("bypass").toggleBinding("On", 1)));
			setParam("v", slot.getParam("mode").toggleBinding("Vintage", 1));
			setParam("hiCut", slot.getParam("hiCut").sliderBinding("Hi-Cut", 2f , 20f, 400f, true, " kHz", 2, 0.5f));
			setParam("mix", slot.getParam("wetDryMix").sliderBinding("Mix", 0f, 100f, 1f, false, " %", 0, 1f));
			
			// Array position gives the child's key, its display name and the console suffix:
			// position 0 gets key 0, name 1 and names like semiL, while position 1 gets key 1,
			// name 2 and semiR.
			String[] channels = new String[] {"L", "R"};
			
			for (int channel = 0; channel < channels.length; channel++)
			{
				final String channelKey = channels[channel];
				
				final DataModelNode node = new DataModelNode();
				final Node2 props = node.getProperties();
				props.key = String.valueOf(channel);
				props.name = String.valueOf(channel+1);
				
				node.setParam("semi", slot.getParam("semi".concat(channelKey)).sliderBinding("Semi", -12f, 12f, 1f, false, "", 0, 0.5f));
				node.setParam("cent", slot.getParam("cent".concat(channelKey)).sliderBinding("Cent", -50f, 50f, 1f, false, "", 0, 0.5f));
				node.setParam("delay", slot.getParam("delay".concat(channelKey)).sliderBinding("Delay", 1f, 500f, 400f, true, " ms", 1, 0.5f));
				// The console gain control is shown with the label Level.
				node.setParam("gain", 			slot.getParam("gain".concat(channelKey)).sliderBinding("Level", 		0f, 100f, 0.1f, false, " %", 1, 0.5f));
				node.setParam("pan", 			slot.getParam("pan".concat(channelKey)).sliderBinding("Pan", -100f, 100f, 1f, false, " %", 0, 0.5f));
				node.setParam("feedback", 			slot.getParam("feedback".concat(channelKey)).sliderBinding("Feedback", 		0f, 100f, 0.1f, false, " %", 1, 0.5f));
				
				// Each voice node joins this page only after all its parameters are set.
				addChild(node, false);
			}
		}
	}
}
