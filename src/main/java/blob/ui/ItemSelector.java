/*
 * Exposes a selected Track and lets callers set a boolean selected state.
 */
package blob.ui;

import blob.track.Track;

public interface ItemSelector
{
	Track getSelectedItem();
	
	void setSelected( boolean state );
}
