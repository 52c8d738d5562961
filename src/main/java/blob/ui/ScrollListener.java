/*
 * Scroll callback with an int id and float x and y positions.
 */
package blob.ui;

public interface ScrollListener
{
	void onScroll( int id, float xPos, float yPos );
}
