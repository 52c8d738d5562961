/*
 * Index binding that converts between channel positions and route indices on the console. It takes
 * its flag and index models from the follow settings captured in start, which runs before the base
 * start.
 */
package blob.kw;

import blob.binding5.IndexBinding;
import blob.mixer37.FollowSettings;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixservice.ServiceContext;

public final class SceneBankSource extends IndexBinding {
	private MixerBase<?> sceneModel;
	private FollowSettings sceneState;

	public SceneBankSource( ServiceContext context ) {
		super( context );
	}

	@Override
	public final void start() {
		sceneModel = context.getConsole();
		sceneState = sceneModel.follow;

		super.start();
	}

	@Override
	public final Model<Boolean> createSecondaryFlag() {
		return sceneState.getSoloFollowChannel();
	}

	@Override
	public final Model<Boolean> createPrimaryFlag() {
		return null;
	}

	@Override
	public final Model<Integer> createPrimaryIndex() {
		return sceneState.getHeadampGain();
	}

	@Override
	public final int mapToSecondary( int index ) {
		// Linear search for the channel whose route index equals index, returning its position. No
		// match gives 0, which looks the same as a match on the first channel.
		for ( int i = 0, n = sceneModel.channels.length; i < n; i++ ) {
			if ( index == sceneModel.channels[ i ].route.index ) {
				return i;
			}
		}

		return 0;
	}

	@Override
	public final int mapToPrimary( int index ) {
		// The position is used directly as an array index with no bounds check.
		return sceneModel.channels[ index ].route.index;
	}
}
