/*
 * Builds the Essential Reverb page for a parameter-sender module, with pre-delay, size, a four-way
 * type choice and a three-way color choice.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;
import blob.dynamics2.UltraEffectModule;

public final class EssentialReverb extends ModulePage<Rack<?>>
{
	public EssentialReverb(UltraEffectModule rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		// Pre-delay stays at param 1, as in the other Essential reverb pages, while type, size and
		// color take 60, 61 and 62. EssentialRoom uses the same 60 and 61 for its type and size.
		setParam( "pDly", bank.params[ 1].sliderBinding( "Pre Delay", 0, 100, 1, false, "", 0, 0));
		setParam( "size", bank.params[ 61].floatBinding( new LinearAxis( 0, 100, 1, "", 0, "Size", 0)));
		setParam( "t", bank.params[ 60].integerBinding( new ChoiceScale( "Type", new TextChoice[] {
			new TextChoice( "Small", 0, 0), new TextChoice( "Medium", 1, 1), new TextChoice( "Large", 2, 2),
			new TextChoice( "XL", 3, 3)})));
		setParam( "c",
			bank.params[ 62].integerBinding( new ChoiceScale( "Color", new TextChoice[] {
				new TextChoice( "Dark", 0, 0), new TextChoice( "Natural", 1, 1), new TextChoice( "Bright", 2, 2)})));
	}

	@Override
	public final String getModuleName()
	{
		return "Essential Reverb";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
}
