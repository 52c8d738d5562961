/*
 * Receives a chosen item's action id and origin actor, possibly null.
 */
package blob.menu3;

import blob.scene5.Actor;

public interface MenuSelectionListener
{
	void menuItemSelected(int actionId, Actor origin);
}
