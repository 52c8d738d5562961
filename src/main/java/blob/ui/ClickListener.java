package blob.ui;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Notified of a click, identified by id.
 */
public interface ClickListener
{
	void onClick( int id );

	/** The player that sounds the clicks of the panels; null until a panel registers one. */
	AtomicReference<SoundPlayer> CLICK_SOUNDS = new AtomicReference<>();

	/** Makes the player the one that sounds the panels' clicks. */
	static void register( SoundPlayer player )
	{
		CLICK_SOUNDS.set( player );
	}

	/** Sets the player that sounds the clicks unless one is registered already. */
	static void setDefaults( SoundPlayer player )
	{
		CLICK_SOUNDS.compareAndSet( null, player );
	}

	/** Sounds a click through the registered player, if any. */
	static void playClick()
	{
		SoundPlayer player = CLICK_SOUNDS.get();
		if ( player != null )
			player.play( "click" );
	}
}
