/*
 * Declares a single callback taking an index and the item there.
 */
package blob.model;

public interface ItemListener<P> {
	public void itemChanged(int index, P object);
}
