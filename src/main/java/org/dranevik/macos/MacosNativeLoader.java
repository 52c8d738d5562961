/*
 * Holds the shared loader for the macOS utility library bundled under this package's path.
 */
package org.dranevik.macos;

import blob.nativeload.NativeLoader;

public final class MacosNativeLoader {
	public static final NativeLoader loader = new NativeLoader("libjmacosutils.dylib", "/org/dranevik/macos/");
}
