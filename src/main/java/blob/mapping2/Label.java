/*
 * Holds a single text string, fixed when the label is constructed.
 */
package blob.mapping2;

public final class Label {
	public final String text;

	public Label(String s) {
		this.text = s;
	}
}
