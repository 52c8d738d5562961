/*
 * Callback receiving a new integer x and y position.
 */
package blob.ui;

public interface PositionListener
{
	void positionChanged( int xPos, int yPos );
}
