package blob.mixer34;

import blob.util.CollectionUtils;
import blob.util.StringUtils;

public final class PathUtil {
	public static String join(Object... fields) {
		return StringUtils.join(".", CollectionUtils.listOfNonNull(fields));
	}

	/**
	 * Each part after the first must start right after the previous part and its dot; the first
	 * part may be anywhere. For "a.b.c" with {"b","c"}, b is at 2 and c must be at 4.
	 */
	public static boolean containsInOrder(String path, String[] include) {
		int offset = -1, pos;
		for (int i = 0; i < include.length; i++) {
			if ((pos = path.indexOf(include[i], i > 0 ? offset : 0)) == -1) return false; // not found
			if (i > 0 && offset != pos) return false; // not in order
			offset = pos + include[i].length() + 1; // for the dot
			// Stops early once the path is used up: a path that ends before the remaining parts is
			// on the way to them and matches.
			if (offset >= path.length()) return true;
		}
		return true;
	}
}
