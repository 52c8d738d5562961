/*
 * Adds, tests and removes the leading '!' that ControlPanel.handleInput uses to send a path to the
 * image cache instead of the atlas.
 */
package blob.atlas;

/**
 * Helpers for paths marked with a leading '!'
 */
public final class PathPrefix {
    public static final String PREFIX = null;
    public static boolean hasPrefix(String path) {
        return path.startsWith("!");
    }

    public static String addPrefix(String path) {
        return "!" + path;
    }

    public static String stripPrefix(String path) {
        return path.substring(1);
    }
}
