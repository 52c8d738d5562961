/*
 * Holds one global mutable flag, which the ScreenshotLauncher constructor sets to true.
 */
package blob.runtime;

public final class RuntimeFlags {
    public static boolean enabled = false;
}
