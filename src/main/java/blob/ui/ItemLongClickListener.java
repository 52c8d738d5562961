/*
 * Generic long-click callback passing an int id with the typed item.
 */
package blob.ui;

public interface ItemLongClickListener<T>
{
	void onLongClick( int id, T item );
}
