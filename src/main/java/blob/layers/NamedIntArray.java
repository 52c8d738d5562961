/*
 * Mutable pair of a name and an int array, stored as given without copying.
 */
package blob.layers;

public final class NamedIntArray {
	
	public String name;
	public int[] values;
	
	
	public NamedIntArray(String name, int[] values) {
		this.name = name;
		this.values = values;
	}
}
