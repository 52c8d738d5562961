/*
 * Builds the Essential Saturator page for a parameter-sender module with three controls: a 0–100
 * drive axis on param 10, a Bias toggle on param 3 and a Tilt knob on param 4.
 */
package blob.presets3;

import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;
import blob.dynamics2.UltraEffectModule;

public final class EssentialSaturator extends ModulePage<Rack<?>>
{
	public EssentialSaturator(UltraEffectModule rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		setParam( "drive", bank.params[ 10].floatBinding( new LinearAxis( 0, 100, 1, "", 0, "Drive", 0)));
		setParam( "bias", bank.params[ 3].toggleBinding( "Bias", 1));
		setParam( "tilt", bank.params[ 4].knobBinding( "Tilt"));
	}

	@Override
	public final String getModuleName()
	{
		return "Essential Saturator";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DISTORTION;
	}
}
