/*
 * Callback receiving a boolean that reports whether something is visible.
 */
package blob.ui;

public interface VisibilityListener
{
	void onVisibilityChanged( boolean visible );
}
