/*
 * Builds the MIDI Harmoniser page for a parameter-sender module, binding voice, reverb, chorus and
 * tracking controls to bank parameters.
 */
package blob.presets3;

import blob.dynamics2.UltraEffectModule;
import blob.rack2.ModuleCategory;
import blob.modules5.ModulePage;
import blob.rack4.Rack;

public final class MidiHarmoniser extends ModulePage<Rack<?>>
{
	public MidiHarmoniser(UltraEffectModule effect) {
		super(effect);
	}

	@Override
	public final void reset()
	{
		// Params 0–7 hold the core controls: reverb 0, chorus 1, width 2, formant correction 3,
		// mono 4, glide 5, pitch variation 6 and velocity 7. Note tracking alone sits at 21.
		setParam( "mono", bank.params[ 4].toggleBinding( "Monophonic", 1));
		setParam( "glide", bank.params[ 5].knobBinding( "Glide"));
		setParam( "width", bank.params[ 2].knobBinding( "Width"));
		setParam( "fmtCorr", bank.params[ 3].sliderBinding( "Format Correction", 0, 100, 1, false,
			"", 1, 0.5f));
		setParam( "rev", bank.params[ 0].knobBinding( "Reverb"));
		setParam( "chorus", bank.params[ 1].sliderBinding( "Chorus", -40, 0, 0.1f, " dB", 1, 0.5f));
		setParam( "pitchVar", bank.params[ 6].sliderBinding( "Pitch Var", 0, 100, 1, false, "", 1,
			0.5f));
		setParam( "noteTrack", bank.params[ 21].sliderBinding( "Note Tracking", 0, 100, 1, false, "",
			1, 0.5f));
		setParam( "useVel", bank.params[ 7].toggleBinding( "Use Velocity", 1));
	}

	@Override
	public final String getModuleName()
	{
		return "MIDI Harmoniser";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}
}
