/*
 * Presents a rotary speaker effect as four channel pages, each bound to the host slot with the
 * same channel number and filled with its speed, motor, placement and mix controls.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class RotarySpeakerModule extends BaseEffect
{
	protected RotarySpeakerModule(EffectHost effectHost)
	{
		super(effectHost);
	}

	@Override
	public final void reset()
	{
		final DataModelNode pages = new ListNode<>(Propagator.class);

		// Only slots 0 to 3 get pages, and each page is bound before it is added to the list.
		for (int channel = 0; channel < 4; channel++)
		{
			final RotarySpeakerParams params = new RotarySpeakerParams(channel);
			params.bindControls(host.getSlot(channel));
			pages.addChild(params, false);
		}

		// The simple name ParamKeys is already taken by the import used for the on and mix keys,
		// so the page key is written with its full package.
		addNode(pages, blob.fx4.ParamKeys.pageKey);
	}

	@Override
	public final String getModuleName()
	{
		return "Rotary Speaker";
	}

	@Override
	public final ModuleCategory getCategory()
	{
		return ModuleCategory.MODULATION;
	}

	public static final class RotarySpeakerParams extends Propagator.NumberedTarget
	{
		public RotarySpeakerParams(int channelKey)
		{
			super(channelKey);
		}

		public final void bindControls(EffectHost.Slot slot)
		{
			// The console's active flag is exposed under the shared on key.
			setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));
			setParam("lowSpeed", slot.getParam("lowSpeed").sliderBinding("Lo Speed", .1f, 4f, .1f, false, " Hz", 1, 0.5f));
			setParam("highSpeed", slot.getParam("highSpeed").sliderBinding("Hi Speed", 2f, 9.9f, .1f, false, " Hz", 1, 0.5f));
			setParam("accel", slot.getParam("accel").sliderBinding("Acceleration", 0, 100, 1, false, " %", 0, 0.5f));
			setParam("distance", slot.getParam("distance").sliderBinding("Distance", 0, 100, 1, false, " %", 0, 0.5f));
			setParam("balance", slot.getParam("balance").sliderBinding("Balance", -100, 100, 1, false, " %", 0, 0.5f));
			// The console's speed toggle is shown with the label Fast, and its motor toggle with
			// the label Pause.
			setParam("speed", slot.getParam("speed").toggleBinding("Fast", 1));
			setParam("motor", slot.getParam("motor").toggleBinding("Pause", 1));
			setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
		}
	}
}
