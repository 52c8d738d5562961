/*
 * Single-method callback reporting a closed notification with a boolean state.
 */
package blob.ui;

public interface ClosedListener {
	
	void onClosed( boolean state );
}
