/*
 * Callback receiving the new enabled flag whenever it is reported.
 */
package blob.ui;

public interface EnabledListener
{
	void onEnabledChanged( boolean enabled );
}
