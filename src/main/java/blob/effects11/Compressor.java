/*
 * Maps a position to a name: 0 gives the long form, 1 the short form, and any other value gives an
 * empty string.
 */
package blob.effects11;

public abstract class Compressor {
	public @interface Kind {}
	public static String nameOf(@Kind int position) {
		switch (position) {
		case 0:
			return "Compressor";
		case 1:
			return "Comp";
		default:
		}
		return "";
	}

	public abstract String getShortName();

	public abstract String getName();
}
