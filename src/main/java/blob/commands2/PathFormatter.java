/*
 * Static joiners that turn ints into decimal strings separated by slashes or commas, with no
 * padding; the command builders call them to form keys.
 */
package blob.commands2;

public abstract class PathFormatter {
	public static String formatSlashPair(int a, int b) {
		return a + "/" + b;
	}

	public static String formatTriple(int a, int b, int c) {
		return a + "/" + b + "/" + c;
	}

	public static String formatQuad(int a, int b, int c, int d) {
		return a + "/" + b + "/" + c + "/" + d;
	}

	public static String formatBytePair(int a, int c) {
		// Splits c into its low and high bytes and adds a trailing 0, so c = 300 gives "a/44/1/0".
		// Shift binds tighter than &, so the high part is (c >> 8) & 0xFF.
		return a + "/" + (c & 0xFF) + "/" + (c >> 8 & 0xFF) + "/0";
	}

	public static String formatComma(int a, int x) {
		return a + "," + x;
	}

	public static String formatCommaTriple(int a, int x, int c) {
		return formatComma(a, x) + "/" + c;
	}

	public static String formatCommaQuad(int a, int x, int c, int d) {
		return formatComma(a, x) + "/" + c + "/" + d;
	}

	public static String formatCommaZero(int a, int c, int d, int e) {
		return formatComma(a, 0) + "/" + c + "/" + d + "/" + e;
	}

	public static String formatCommaByte(int a, int c) {
		return formatComma(a, 0) + "/" + (c & 0xFF) + "/" + (c >> 8 & 0xFF) + "/0";
	}

	public static String formatAll ( int... va ) {
		StringBuilder b = new StringBuilder();
		for ( int i = 0; i < va.length; i++ ) {
			if ( i > 0 )
				b.append('/');
			b.append(va[i]);
		}

		return b.toString();
	}
}
