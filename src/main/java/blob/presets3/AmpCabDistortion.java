/*
 * Builds the amp-and-cabinet distortion page, binding its amp type, cabinet, gain, tone knobs,
 * thicken and output controls to bank parameters 0 to 8.
 */
package blob.presets3;

import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;

public final class AmpCabDistortion extends ModulePage<Rack<?>>
{
	public AmpCabDistortion(Rack<?> rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		// Each of the nine indices 0–8 is bound once: gain 0, output 1, amp 2, cabinet 3, tone
		// knobs 4–7 and thicken 8.
		setParam( "amp", bank.params[ 2].bindEnum( "Amp Type",
				new String[] {"Deluxe", "VX30", "MPlex", "BDS1", "Bass VT"}, 0));
		// The cabinet list starts with None, followed by nine named cabinets.
		setParam( "cab", bank.params[ 3].bindEnum( "Cabinet", new String[] {"None", "FDR 1x12", "FV 2x20",
			"VX 2x12", "Cel 1x12", "MCel 4x12", "VCel 2x12", "Bass 8x10A", "Bass 8x10B", "Bass 1x15"}, 0));
		setParam( "gain", bank.params[ 0].sliderBinding( "Gain", -40, 10, 0.5f, " dB", 1, 0));

		setParam( "thicken", bank.params[ 8].toggleBinding( "Thicken", 1));
		setParam( "sub", bank.params[ 4].knobBinding( "Sub"));
		setParam( "bass", bank.params[ 5].knobBinding( "Bass"));
		setParam( "mid", bank.params[ 6].knobBinding( "Mid"));
		setParam( "treble", bank.params[ 7].knobBinding( "Treble"));

		setParam( "lvl", bank.params[ 1].sliderBinding( "Output", -40, 10, 0.5f, " dB", 1, 0));
	}

	@Override
	public final String getModuleName()
	{
		return "Amp+Cab Distortion";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.GUITAR;
	}
}
