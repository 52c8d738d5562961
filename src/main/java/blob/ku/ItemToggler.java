/*
 * Applies a bit mask to the route enable flags of mixer channels. One bit is read per handled
 * channel or pair from a shared counter, so later calls carry on through the same mask. Each
 * method returns whether any route flag changed.
 */
package blob.ku;

import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.track.Track;
import blob.util.BitUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class ItemToggler {
	private final MixerBase<?> mixer;

	public ItemToggler( MixerBase<?> mixer ) {
		this.mixer = mixer;
	}

	/**
	 * Only enabled tracks in the block use up a bit; disabled tracks are skipped without moving
	 * the counter. Enabling gives a track fresh post and extra properties, disabling clears them,
	 * and unchanged tracks keep theirs.
	 */
	@SuppressWarnings( "unused" ) public final boolean toggleAll( Channel scope, int indices, AtomicInteger index ) {
		boolean modified = false;

		for ( final Track level : mixer.channelsInBlock( scope ) ) {
			if ( level.isEnabled() ) {
				final boolean enabled =
					BitUtils.isBitSet( indices, index.getAndIncrement() );

				if ( level.route.enabled != enabled ) {
					level.route.enabled = enabled;
					modified = true;

					if ( enabled ) {
						level.post = new MaxFloatProperty();
						level.extra = new MaxFloatProperty();
					}
					else {
						level.post = null;
						level.extra = null;
					}
				}
			}
		}

		return modified;
	}

	public final boolean togglePairs( Channel scope, int indices, AtomicInteger index ) {
		boolean modified = false;

		// Walks scope.length / 2 pairs from scope.start, and each pair uses one bit whether or not
		// it changes. With start 4 and length 5, the pairs are (4,5) and (6,7), and channel 8 is
		// never touched.
		for ( int i = 0, n = scope.length / 2; i < n; i++ ) {
			final Track levelFrom = mixer.channels[ scope.start + ( i << 1 ) ];
			final Track levelTo = mixer.channels[ scope.start + ( i << 1 ) + 1 ];

			final boolean enabled =
				BitUtils.isBitSet( indices, index.getAndIncrement() );

			if ( levelFrom.route.enabled != enabled ) {
				levelFrom.route.enabled = enabled;
				modified = true;

				if ( levelFrom.link != null ) {
					levelFrom.link.enabled.setValue( enabled, null );
				}

				if ( levelTo.link != null ) {
					levelTo.link.enabled.setValue( enabled, null );
				}

				// Enabling points the first channel's post and extra at the second channel's pre
				// and aux. The second channel's enabled flag is then set to the opposite of the
				// first channel's route flag.
				if ( enabled ) {
					levelFrom.post = levelTo.pre;
					levelFrom.extra = levelTo.aux;
				}
				else {
					levelFrom.post = null;
					levelFrom.extra = null;
				}

				levelTo.enabled = !enabled;
			}
		}

		return modified;
	}
}
