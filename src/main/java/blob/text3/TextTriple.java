/*
 * Holds three strings set once in the constructor and exposed as public final fields.
 */
package blob.text3;

public final class TextTriple {
	public final String first, second, third;
	
	public TextTriple(String x, String y, String z) {
		this.first = x;
		this.second = y;
		this.third = z;
	}
}
