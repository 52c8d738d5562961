/*
 * Exposes a stereo dynamics module as two channel pages, each bound to the host slot with the same
 * channel number. reset builds a page list, has each page link its UI keys to the console's
 * control names through the slot's parameter factories, and registers the list under the page key.
 * The bindings decide the label and scale each console value is shown with.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.params9.PiecewiseParam;
import blob.params9.TableParam;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Pia2500Module extends BaseEffect
{
	protected Pia2500Module(EffectHost effectHost)
	{
		super(effectHost);
	}

	@Override
	public final void reset()
	{
		// Pages exist only for channels 0 and 1, so this module reads host slots 0 and 1 and
		// leaves the rest alone.
		final DataModelNode pages = new ListNode<>(Propagator.class);

		for (int channel = 0; channel < 2; channel++)
		{
			final Pia2500Params params = new Pia2500Params(channel);
			// Bound before the page is added, so the page already holds its parameters when it
			// joins the list.
			params.bindControls(host.getSlot(channel));
			pages.addChild(params, false);
		}

		addNode(pages, ParamKeys.pageKey);
	}

	@Override
	public final String getModuleName() {return "Pia 2500";}

	@Override
	public final ModuleCategory getCategory() {return ModuleCategory.DYNAMICS;}

	public static final class Pia2500Params extends Propagator.NumberedTarget
	{
		public Pia2500Params(int channelKey)
		{
			super(channelKey);
		}

		/**
		 * UI keys and console names differ in several places: thr reads threshold, rat reads
		 * ratio, sk reads knee, type reads mode and lf reads shape. Renaming either side breaks
		 * that control's link.
		 */
		public final void bindControls(EffectHost.Slot slot)
		{
			setParam("active", slot.getParam("active").toggleBinding("On", 1));
			// The two arrays have seven entries each and pair up by position: 0 goes with +10 dB,
			// 0.390847 with 0 dB and 1 with -20 dB, so the value falls as the position rises.
			setParam("thr", slot.getParam("threshold")
					.floatBinding(new TableParam(
							new float[]
									{0.000000f, 0.204958f, 0.390847f, 0.661711f, 0.720559f, 0.833595f, 1.000000f},
							new float[]
									{+10.000000f, +8.000000f, 0.000000f, -4.000000f, -8.000000f, -12.000000f, -20.000000f},
							" dB", "Thr", 0f)));
			// Six pairs here, rising from 1 at position 0 to 40 at position 1.
			setParam("rat", slot.getParam("ratio")
					.floatBinding(new TableParam(
							new float[]
									{0.000000f, 0.204958f, 0.390847f, 0.661711f, 0.833595f, 1.000000f},
							new float[]
									{1.000000f, 2.000000f, 3.000000f, 5.000000f, 20.000000f, 40.000000f},
							"", "Ratio", 0.5f)));
			setParam("rel", slot.getParam("release").sliderBinding("Release", .05f, 3.0f, 300.00f, true, " s", 1, 0.5f));
			// Attack and L/R Link are choice lists held as floats through identity choice sliders,
			// while knee, thrust, mode and shape use integer bindings; each list numbers its
			// choices upward from 0.
			setParam("attack", slot.getParam("attack").floatBinding(new ChoiceScale.IdentityChoiceSlider(
					"Attack", 
					new TextChoice[]
							{new TextChoice("Fast", 0, 0), new TextChoice("Med", 1, 1), new TextChoice("Slow", 2, 2)}
					)));
			setParam("sk", slot.getParam("knee").integerBinding(new ChoiceScale(
					"Knee", 
					new TextChoice[]
							{new TextChoice("Hard", 0, 0), new TextChoice("Soft", 1, 1)}
					)));
			// The console's thrust control is shown under the label Launch.
			setParam("thrust", slot.getParam("thrust").integerBinding(new ChoiceScale("Launch",
					new TextChoice[]
							{new TextChoice("Norm", 0, 0), new TextChoice("Med", 1, 1), new TextChoice("Loud", 2, 2)}
					)));			
			setParam("type", slot.getParam("mode").integerBinding(new ChoiceScale("Type",
					new TextChoice[]
					{new TextChoice("Old", 0, 0), new TextChoice("New", 1, 1)}
					)));
			setParam("lf", slot.getParam("shape").integerBinding(new ChoiceScale("Link Filter",
					new TextChoice[]
					{
					new TextChoice("Pass", 0, 0),
					new TextChoice("Lo-Cut", 1, 1),
					new TextChoice("Hi-Cut", 2, 2),
					new TextChoice("Lo+Hi-Cut", 3, 3)
					}
					)));
			setParam("lrlink", slot.getParam("lrlink").floatBinding(new ChoiceScale.IdentityChoiceSlider(
					"L/R Link",
					new TextChoice[]
							{
							new TextChoice("IND", 0, 0),
							new TextChoice("50", 1, 1),
							new TextChoice("60", 2, 2),
							new TextChoice("70", 3, 3),
							new TextChoice("80", 4, 4),
							new TextChoice("90", 5, 5),
							new TextChoice("100", 6, 6),
							}
					)));
			setParam("mix", slot.getParam("mix").sliderBinding("Mix", 0f, 100f, 1f, false, " %", 0, 0.5f));
			setParam("gain", slot.getParam("gain").floatBinding(new PiecewiseParam(
					new float[] {-24f,0f, 24f, 24f},
					" dB",
					0,
					"Gain",
					0.5f
					)));
			setParam("trim", slot.getParam("trim").sliderBinding("Trim", -18f, 18f, 1f, false, " dB", 0, 0.5f));
		}
	}
}
