/*
 * Turns a banner into "version.number", or returns null when the pattern is not found.
 */
package blob.version2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionParser {
	public static String extractVersion(String banner) {
		final String pattern = ".+V([0-9.A-Z]+).+?([0-9]+)";
		final Matcher m = Pattern.compile(pattern).matcher(banner);
		if(!m.find()) {
			return null;
		}
		
		// For example, "GLD V1.61 rev 4" gives "1.61.4", from the text after the last capital V
		// and the trailing digits.
		return m.group(1) + "." + m.group(2);
	}
}
