/*
 * Answers OS and CPU questions from the os.name, os.version and os.arch system properties, using
 * lowercase substring or prefix tests on the name.
 */
package blob.util;

/**
 * OS related utilities
 */
public final class OsUtils {
    public static boolean isLinux() {
        final String os = System.getProperty("os.name").toLowerCase();
        // Several Unix-like names match, not only Linux, so FreeBSD also gives true.
        return os.contains("linux")
                || os.contains("mpe/ix")
                || os.contains("freebsd")
                || os.contains("irix")
                || os.contains("digital unix")
                || os.contains("unix");
    }

    public static int[] osVersionParts() {
        // The version is cut at the first character that is neither a digit nor a dot, then split
        // on dots; "5.15.0-91-generic" becomes "5.15.0" before splitting.
        return StringUtils.splitInts(System.getProperty("os.version").replaceFirst("[^0-9.].*$", ""), '.');
    }

    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().startsWith("mac");
    }

    public static boolean isAarch64() {
        return System.getProperty("os.arch").equalsIgnoreCase("aarch64");
    }

    public static boolean isIos() {
        return System.getProperty("os.name").toLowerCase().startsWith("ios");
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().contains("windows");
    }

    public static boolean isX86() {
        // This is an exact, case-sensitive match, unlike the equalsIgnoreCase test in isAarch64.
        return System.getProperty("os.arch").equals("x86");
    }
}
