/*
 * Builds the Essential Room page for a parameter-sender module. It has pre-delay on param 1, size
 * on 61 and a five-way room type on 60, but no color control.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;
import blob.dynamics2.UltraEffectModule;

public final class EssentialRoom extends ModulePage<Rack<?>>
{
	public EssentialRoom(UltraEffectModule rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		setParam( "pDly", bank.params[ 1].sliderBinding( "Pre Delay", 0, 100, 1, false, "", 0, 0));
		setParam( "size", bank.params[ 61].floatBinding( new LinearAxis( 0, 100, 1, "", 0, "Size", 0)));
		// Each TextChoice carries its list position twice, 0 through 4, so Club holds 4 and 4.
		setParam( "t", bank.params[ 60].integerBinding( new ChoiceScale( "Type", new TextChoice[] {
			new TextChoice( "Ambient", 0, 0), new TextChoice( "Echo", 1, 1), new TextChoice( "Dark", 2, 2),
			new TextChoice( "Bright", 3, 3), new TextChoice( "Club", 4, 4)})));
	}

	@Override
	public final String getModuleName()
	{
		return "Essential Room";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.REVERB;
	}
}
