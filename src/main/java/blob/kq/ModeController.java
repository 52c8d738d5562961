/*
 * Builds a delay control whose setting is a number adapter starting at 0 over a tree of the
 * session channels that have an eq. The setting is linked to a mode model through a LinkedPref
 * registered with the session controller. Any change to the setting that carries a non-null second
 * argument sets the mode back to 1.
 */
package blob.kq;

import blob.adapter2.DataAdapter;
import blob.adapter2.NumberAdapter;
import blob.latency.DelayControl;
import blob.mixer.session.ProjectSession;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.preset2.StaticLabels;
import blob.prefs.LinkedPref;
import blob.routing17.Item;
import blob.routing17.Track;

public final class ModeController extends DelayControl {
	private final Model<Integer> mode;

	public ModeController( ProjectSession session ) {
		super( session, 62 );

		final NumberAdapter<Integer> initialValue = DataAdapter.ofNumber( 0, Item.toSource( buildTree( session ) ) );

		mode = session.adapterFactory.forInt( null, 1 );

		final EventRouter ctx =
			session.getController();

		final LinkedPref linkedValueModel = new LinkedPref( ctx, StaticLabels.getSeparator(), initialValue, mode, 1 );

		setDelaySetting( initialValue );
		session.getController().addHandler( linkedValueModel );

		// The mode is reset only when the change event's second argument is non-null; changes made
		// with a null argument leave the mode as it is.
		delaySetting.addListener( new DataListener<Integer>() {
			private void resetMode( Object o ) {
				if (o == null) return;

				mode.setValue( 1, this );
			}

			@Override
			public final void dataChanged( Integer oldValue, Object e ) {
				resetMode( e );
			}
		} );
	}

	/**
	 * Adds each channel whose eq is non-null as a child of an unnamed root track, keyed by its
	 * route index. Channels without an eq are skipped, so an empty root means no channel has one.
	 */
	private static Track<Item> buildTree( ProjectSession session ) {
		final Track<Item> parent = new Track<Item>( "", 0 );

		for ( final blob.track.Track track : session.channels ) {
			if ( track.eq != null )
				parent.children.add( Item.create( track.route.index, track ) );
		}

		return parent;
	}
}
