/*
 * Declares one method that turns an item into a string array.
 */
package blob.grid;

public interface CellProvider<T> {
	public String[] get(T item);
}
