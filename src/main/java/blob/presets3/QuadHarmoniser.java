/*
 * Extends DualHarmoniser to four voices, reusing its buildVoice blocks and redefining reset in
 * full.
 */
package blob.presets3;

import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.rack4.Rack;

public final class QuadHarmoniser extends DualHarmoniser
{
	public QuadHarmoniser(Rack<?> rack) {
		super(rack);
	}

	@Override
	public final void reset()
	{
		// super.reset is not called, so only the controls listed here are bound: there is no Auto
		// Key, and Global Key sits on param 29 instead of 31.
		setParam( "key", bank.params[ 23].bindEnum( "Key", VocalTuner.noteNames, 0));
		setParam( "scale", bank.params[ 24].bindEnum( "Scale", new String[] {"Major", "Minor"}, 0));
		setParam( "gk", bank.params[ 29].toggleBinding( "Global Key", 1));
		DataModelNode voices = new ListModel();
		voices.getProperties().key = "voices";
		voices.addChild( buildVoice( 0), false);
		voices.addChild( buildVoice( 5), false);
		// Bases 10 and 15 add blocks at params 13–17 and 18–22, ending just below the key param at
		// 23.
		voices.addChild( buildVoice( 10), false);
		voices.addChild( buildVoice( 15), false);
		addChild( voices, false);
		setParam( "rev", bank.params[ 1].knobBinding( "Reverb"));
		setParam( "chorus", bank.params[ 2].sliderBinding( "Chorus", -40, 0, 0.1f, " dB", 1, 0.5f));
		setParam( "autoExp", bank.params[ 27].sliderBinding( "Auto Expand", 0, 40, 0.5f, false, "", 1,
			0.5f));
		setParam( "pitchVar", bank.params[ 26].sliderBinding( "Pitch Var", 0, 100, 1, false, "", 1,
			0.5f));
		setParam( "timeVar", bank.params[ 25].sliderBinding( "Time Var", 0, 100, 1, false, "", 1, 0.5f));
	}

	@Override
	public final String getModuleName()
	{
		return "Quad Harmoniser";
	}
}
