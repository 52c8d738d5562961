/*
 * Single-method callback that receives a boolean checked state.
 */
package blob.ui;

public interface CheckedListener
{
	void onChecked( boolean state );
}
