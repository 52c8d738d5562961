/*
 * Singleton follow settings backed by two local boolean flags, a cue index taken from a prompt
 * model, and a cue count pref. Both models are registered with the controller, and the overridden
 * getters return these models under other names.
 */
package blob.ku;

import blob.adapter2.DataAdapter;
import blob.mixer37.FollowSettings;
import blob.locator.Singleton;
import blob.mixer38.MixerDevice;
import blob.mixer21.BaseCodes;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.prefs.IntPref;

@Singleton( "uiState" )
public final class UiState extends FollowSettings {

	public final Model<Boolean> blackoutOn = DataAdapter.of( false );
	public final Model<Boolean> freezeOn = DataAdapter.of( false );

	public final Model<Integer> cueIndex = DataAdapter.of( 0 );
	public final Model<Integer> cueCount;

	public UiState( final MixerDevice mixer, BaseCodes labels ) {
		final EventRouter ctx =
			mixer.getController();


		final Model<Integer> promptModel =
			mixer.adapterFactory.forInt( labels.getPromptCode(), 0 );

		ctx.addHandler( promptModel );
		promptModel.addListener(
			(value, e) -> {
				// Only changes with a null source update cueIndex. The index is bits 8 to 15 of
				// the prompt value, so 0x1234 gives 0x12, which is 18.
				if ( e == null ) {
					final int index = value >> 8 & 0xff;

					cueIndex.setValue( index, null );
				}
			} );

		cueCount = new IntPref( ctx, labels.getSpacerCode(), 0, 0 );

		ctx.addHandler( cueCount );
	}

	@Override
	public final Model<Boolean> getSoloFollowChannel() {
		return blackoutOn;
	}

	@Override
	public final Model<Boolean> getChFollowSolo() {
		return freezeOn;
	}

	@Override
	public final Model<Integer> getHeadampGain() {
		return cueIndex;
	}

	@Override
	public final Model<Integer> getHeadampGainMax() {
		return cueCount;
	}
}
