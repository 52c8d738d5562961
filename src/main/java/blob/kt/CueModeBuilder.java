/*
 * Show builder that passes 300 to its base and gives each new show a cue manager. After the base
 * build it attaches a two-choice IntPref, registered with the registry, as the show's sceneBound.
 */
package blob.kt;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.mixer.session.ProjectSession;
import blob.preset2.StaticLabels;
import blob.prefs.IntPref;
import blob.show.CueManager;
import blob.show.Show;
import blob.show.ShowBuilder;

public final class CueModeBuilder extends ShowBuilder<Show, MixerBase<?>> {
	public CueModeBuilder( ProjectSession session, StaticLabels labels ) {
		super( session, labels, 300 );
	}

	@Override
	public final Show createShow() {
		final Show show = new Show( context, sceneCount );

		show.cueManager = new CueManager( context, show );

		return show;
	}

	@Override
	public final Show build() {
		final Show show = super.build();

		// The key comes from settings.showModeKey(). Each of the two text choices pairs a label
		// with the same two numbers in opposite order.
		final IntPref modeSetting =
				new IntPref(
					registry,
					settings.showModeKey(),
					0,
					0,
					new ChoiceScale( "Show Mode",
						 new TextChoice[] {
							 new TextChoice( "Scenes", 1, 0 ),
							 new TextChoice( "Cues", 0, 1 )
						 }
					)
				);

		registry.addHandler( modeSetting );

		show.sceneBound = modeSetting;

		return show;
	}

}
