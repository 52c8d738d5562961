/*
 * Builds the Essential Vocal Plate page for a parameter-sender module, with pre-delay, size and
 * color but no type choice.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;
import blob.dynamics2.UltraEffectModule;

public final class EssentialVocalPlate extends ModulePage<Rack<?>>
{
	public EssentialVocalPlate(UltraEffectModule rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		// Same parameter layout as EssentialPlate without its type control at 58: pre-delay 1,
		// size 59, color 60.
		setParam( "pDly", bank.params[ 1].sliderBinding( "Pre Delay", 0, 100, 1, false, "", 0, 0));
		setParam( "size", bank.params[ 59].floatBinding( new LinearAxis( 0, 100, 1, "", 0, "Size", 0)));
		setParam( "c", bank.params[ 60].integerBinding( new ChoiceScale( "Color", new TextChoice[] {
			new TextChoice( "Dark", 0, 0), new TextChoice( "Natural", 1, 1), new TextChoice( "Bright", 2, 2)})));
	}

	@Override
	public final String getModuleName()
	{
		return "Essential Vocal Plate";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
}
