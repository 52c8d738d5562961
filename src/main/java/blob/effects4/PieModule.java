/*
 * Presents a dynamics module as four channel pages, each bound to the host slot with the same
 * channel number. Each page keeps typed references to its models in public fields and also
 * registers each one under a short UI key, so other code can reach a control either directly or
 * through the page's parameters.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class PieModule extends BaseEffect
{
	protected PieModule(EffectHost effectHost)
	{
		super(effectHost);
	}

	@Override
	public final void reset()
	{
		final DataModelNode pages = new ListNode<>(Propagator.class);

		for (int channel = 0; channel < 4; channel++)
		{
			final PieParams pie = new PieParams(channel);
			pie.bindControls(host.getSlot(channel));
			pages.addChild(pie, false);
		}
		
		addNode(pages, ParamKeys.pageKey);
	}
	
	@Override
	public final String getModuleName() {return "PIE";}

	@Override
	public final ModuleCategory getCategory() {return ModuleCategory.DYNAMICS;}
	
	public static final class PieParams extends Propagator.NumberedTarget
	{		
		public PieParams(int channelKey)
		{
			super(channelKey);
		}
		
		/**
		 * These fields stay null until bindControls runs, so readers must wait until reset has
		 * built the page.
		 */
		public Model<Float> threshold;
		public Model<Float> depth;

		public Model<Boolean> peakMode;
		public Model<Boolean> fastMode;
		
		public Model<Float> sidechainFreq;
		public Model<Float> sidechainWidth;
		public Model<Float> sidechainType;
		
		public Model<Boolean> sidechainExternal;
		public Model<Boolean> sidechainListen;
		
		/**
		 * Console names map to different UI keys, for example rmsPeak to peak, slowFast to fast,
		 * scFiltFreq to scFreq and scSelect to scExt; the listen toggle is registered as scLiten,
		 * and lookups must use that exact key.
		 */
		public final void bindControls(EffectHost.Slot slot)
		{
			threshold = slot.getParam("threshold").sliderBinding("Thr", -60.0f, 0f, 0.1f, false, " dB", 1, 1f);
			setParam("thr", threshold);
			depth = slot.getParam("depth").sliderBinding("Depth", -60.0f, 0f, 0.1f, false, " dB", 1, 1f);
			setParam("depth", depth);
			
			peakMode = slot.getParam("rmsPeak").toggleBinding("Peak", 1);
			setParam("peak", peakMode);
			
			fastMode = slot.getParam("slowFast").toggleBinding("Fast", 1);
			setParam("fast", fastMode);
			
			sidechainFreq = slot.getParam("scFiltFreq").sliderBinding("Freq", 20f, 20000f, 200f, true, " Hz", 0, 0.5f);
			setParam("scFreq", sidechainFreq);
			
			sidechainWidth = slot.getParam("scFiltWidth").sliderBinding("Width", 0.3f, 6f, 0.1f, false, " oct", 1, 0.5f);
			setParam("scWidth", sidechainWidth);

			// The filter type is a four-way choice, Flat, LP, HP and BP numbered 0 to 3, held as a
			// float rather than an integer.
			sidechainType = slot.getParam("scFiltType").floatBinding(new ChoiceScale.IdentityChoiceSlider("Type",
					new TextChoice[] {new TextChoice("Flat", 0, 0), new TextChoice("LP", 1, 1), new TextChoice("HP", 2, 2), new TextChoice("BP", 3, 3)}));
			setParam("scType", sidechainType);
			
			sidechainExternal = slot.getParam("scSelect").toggleBinding("S/C Ext", 1);
			setParam("scExt", sidechainExternal);
			
			sidechainListen = slot.getParam("scListen").toggleBinding("S/C Listen", 1);
			setParam("scLiten", sidechainListen);
		}
	}
}
