/*
 * Binding whose flag and index models come from the console's follow settings. Those fields are
 * set in start before the base start runs, so the create methods need start to have been called
 * first. There is no primary flag, and every primary mapping returns 0.
 */
package blob.kw;

import blob.choice.Holder;
import blob.binding5.ServiceBinding;
import blob.mixer37.FollowSettings;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixservice.ServiceContext;

public final class CueBankSource extends ServiceBinding {

	private MixerBase<?> cueModel;
	private FollowSettings cueState;

	public CueBankSource( ServiceContext context ) {
		super( context );
	}

	@Override
	public final void start() {
		cueModel = context.getConsole();
		cueState = cueModel.follow;

		super.start();
	}

	@Override
	public final Model<Boolean> createSecondaryFlag() {
		return cueState.getChFollowSolo();
	}

	@Override
	public final Model<Boolean> createPrimaryFlag() {
		return null;
	}

	@Override
	public final Model<Integer> createPrimaryIndex() {
		return cueState.getHeadampGainMax();
	}

	/**
	 * An index equal to the route length maps to -1. A larger index is shifted down by one and
	 * gives -1 if it falls past the slots. With length 8, index 8 gives -1, 9 reads slots[8] and 3
	 * reads slots[3]; smaller indices are not bounds checked.
	 */
	@Override
	public final int mapToSecondary( int index ) {
		final Holder[] slots = cueModel.slots;

		final int maxValue = cueModel.model.route.length;

		if ( index == maxValue ) return -1;
		else if ( index > maxValue ) {
			if ( ( index -= 1 ) >= slots.length ) return -1;
			return slots[ index ].index;
		}
		else {
			return slots[ index ].index;
		}
	}

	@Override
	public final int mapToPrimary( int index ) {
		return 0;
	}
}
