/*
 * Generic selection callback handing over an int id and the typed item.
 */
package blob.ui;

public interface ItemSelectListener<T>
{
	void onSelect( int id, T item );
}
