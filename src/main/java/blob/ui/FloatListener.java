/*
 * Single-method callback that is handed one float value per change.
 */
package blob.ui;

public interface FloatListener
{
	void onValueChanged( float value );
}
