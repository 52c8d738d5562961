/*
 * Generic click callback carrying both an int id and the typed item.
 */
package blob.ui;

public interface ItemClickListener< T >
{
	void onClick( int id, T item );
}
