/*
 * Declares a single callback with no arguments, named refresh.
 */
package blob.layers;

public interface Refreshable {

	public void refresh();

}
