/*
 * Builds a harmoniser page with global key and scale controls, a list of voices, and shared
 * reverb, chorus and variation controls. buildVoice creates one voice from a contiguous block of
 * five parameters. QuadHarmoniser reuses buildVoice and overrides reset to add more voices.
 */
package blob.presets3;

import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.buffer.FixedPoint;
import blob.rack4.Rack;
import blob.range.IntRange;
import blob.scale.LabeledScale;

public class DualHarmoniser extends ModulePage<Rack<?>>
{
	public DualHarmoniser(Rack<?> rack) {
		super(rack);
	}

	@Override
	public void reset()
	{
		setParam( "key", bank.params[ 23].bindEnum( "Key", VocalTuner.noteNames, 0));
		setParam( "scale", bank.params[ 24].bindEnum( "Scale", new String[] {"Major", "Minor"}, 0));
		setParam( "gk", bank.params[ 31].toggleBinding( "Global Key", 1));
		setParam( "autoKey", bank.params[ 28].toggleBinding( "Auto Key", 1));
		DataModelNode voices = new ListModel();
		voices.getProperties().key = "voices";
		// Voice bases 0 and 5 place the blocks at params 3–7 and 8–12, so they overlap neither
		// each other nor the global controls at 1, 2 and 23 onward.
		voices.addChild( buildVoice( 0), false);
		voices.addChild( buildVoice( 5), false);
		addChild( voices, false);
		setParam( "rev", bank.params[ 1].knobBinding( "Reverb"));
		setParam( "chorus", bank.params[ 2].sliderBinding( "Chorus", -40, 0, 0.1f, " dB", 1, 0.5f));
		setParam( "autoExp", bank.params[ 27].sliderBinding( "Auto Expand", 0, 40, 0.5f, false, "", 1, 0.5f));
		setParam( "pitchVar", bank.params[ 26].sliderBinding( "Pitch Var", 0, 100, 1, false, "", 1, 0.5f));
		setParam( "timeVar", bank.params[ 25].sliderBinding( "Time Var", 0, 100, 1, false, "", 1, 0.5f));
	}

	/**
	 * Fifteen labels run from an octave down to an octave up, with Uni at index 7 in the middle.
	 */
	private static final String[] intervalNames = {"-Oct", "-7th", "-6th", "-5th", "-4th", "-3rd", "-2nd", "Uni", "2nd",
		"3rd", "4th", "5th", "6th", "7th", "+Oct"};

	final DataModelNode buildVoice( int paramKindIndex)
	{
		DataModelNode node = new DataModelNode();
		// Offsets within a voice block are on +3, interval +4, formant +5, pan +6 and level +7, so
		// base 5 uses params 8 to 12.
		node.setParam( "on", bank.params[ paramKindIndex + 3].switchBinding( null, 0, 1));
		node.setParam( "int", bank.params[ paramKindIndex + 4].bindEnum( "Interval", intervalNames, -7));
		node.setParam( "form", bank.params[ paramKindIndex + 5].floatBinding( new IntRange( -12, 12,
			FixedPoint.floatToFixed16( -120), FixedPoint.floatToFixed16( 120), 0.1f, "", 1, "Formant", 0.5f)));
		node.setParam( "lvl", bank.params[ paramKindIndex + 7].sliderBinding( "Level", -40, 0, 0.1f, " dB", 1, 1));
		LabeledScale scale = new IntRange( -50, 50, FixedPoint.floatToFixed16( 0), FixedPoint.floatToFixed16( 100), 1, "", 0);
		scale.digits = 4;
		scale.unit = "Pan";
		scale.value = 0.5f;
		node.setParam( "pan", bank.params[ paramKindIndex + 6].floatBinding( scale));
		return node;
	}

	@Override
	public String getModuleName()
	{
		return "Dual Harmoniser";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
}
