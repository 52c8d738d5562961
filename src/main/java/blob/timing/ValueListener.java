/*
 * Callback taking one double; SmoothedInterval passes it smoothed milliseconds.
 */
package blob.timing;

public interface ValueListener
{
	void onValueChanged( double value );
}
