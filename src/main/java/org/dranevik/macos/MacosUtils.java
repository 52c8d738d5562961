/*
 * Native hook that registers the listener which receives URL scheme events on macOS.
 */
package org.dranevik.macos;

public class MacosUtils {
	public static native void RegisterSchemeHandler(UrlEventListener callback);
}
