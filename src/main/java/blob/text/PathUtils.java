package blob.text;

/**
 * Path helpers for the text replies of an OSC console.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /**
     * The path a node reply is about: its first item (the text up to the first space), with a
     * leading '/' added when missing, so "ch/01/mix ON -12" gives "/ch/01/mix".
     */
    public static String normalize(String reply) {
        String text = reply.trim();
        int end = 0;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        String path = text.substring(0, end);
        return path.startsWith("/") ? path : "/" + path;
    }
}
