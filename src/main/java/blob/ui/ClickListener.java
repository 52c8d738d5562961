/*
 * Callback for a click, identified by an int id.
 */
package blob.ui;

public interface ClickListener
{
	void onClick( int id );
}
