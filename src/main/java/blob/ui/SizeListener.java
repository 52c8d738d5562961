/*
 * Callback receiving a new integer width and height.
 */
package blob.ui;

public interface SizeListener
{
	void onSizeChanged( int width, int height );
}
