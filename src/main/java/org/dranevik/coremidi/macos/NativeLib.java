/*
 * Holds the shared loader for the CoreMIDI bridge library, found under this package's resource
 * path.
 */
package org.dranevik.coremidi.macos;

import blob.nativeload.NativeLoader;

public class NativeLib {
	public static final String NATIVE_LIBRARY_NAME = "libjcoremidi.dylib";
	public static final NativeLoader loader = new NativeLoader(NATIVE_LIBRARY_NAME, "/org/dranevik/coremidi/macos/");
}
