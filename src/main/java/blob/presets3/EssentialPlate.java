/*
 * Builds the Essential Plate reverb page for a parameter-sender module. It offers pre-delay, a
 * 0–100 size axis, a two-way type choice and a three-way color choice.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;
import blob.dynamics2.UltraEffectModule;

public final class EssentialPlate extends ModulePage<Rack<?>>
{
	public EssentialPlate(UltraEffectModule rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		// Pre-delay uses param 1, and type, size and color use 58, 59 and 60. EssentialVocalPlate
		// reuses 59 and 60 for its size and color.
		setParam( "pDly", bank.params[ 1].sliderBinding( "Pre Delay", 0, 100, 1, false, "", 0, 0));
		setParam( "size", bank.params[ 59].floatBinding( new LinearAxis( 0, 100, 1, "", 0, "Size", 0)));
		setParam( "t", bank.params[ 58].integerBinding( new ChoiceScale( "Type", new TextChoice[] {
			new TextChoice( "Percussive", 0, 0), new TextChoice( "Sustained", 1, 1)})));
		setParam( "c", bank.params[ 60].integerBinding( new ChoiceScale( "Color", new TextChoice[] {
			new TextChoice( "Dark", 0, 0), new TextChoice( "Natural", 1, 1), new TextChoice( "Bright", 2, 2)})));
	}

	@Override
	public final String getModuleName()
	{
		return "Essential Plate";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
}
