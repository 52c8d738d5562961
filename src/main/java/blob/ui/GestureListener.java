/*
 * Callbacks for values, drags by delta, release, and flings with velocities.
 */
package blob.ui;

public interface GestureListener
{
	void onValue( int value );

	void onDrag( float deltaX, float deltaY );

	void onRelease();

	void onFling( final float xVelocity, final float yVelocity, int id );
}
