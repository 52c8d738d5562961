/*
 * Long-click callback that identifies its source by an int id.
 */
package blob.ui;

public interface LongClickListener
{
	void onLongClick( int id );
}
