/*
 * Callback that IntervalTimer calls with its flipped flag on every tick.
 */
package blob.timing;

public interface ToggleListener
{
	void onToggle( boolean state );
}
