/*
 * Loads a bundled native touch library, then on a background thread starts it with the listener.
 * It polls until the library reports a connection and then registers digitizer events. shutdown
 * ends the polling and stops the native side.
 */
package org.dranevik.touchbase;

import blob.nativeload.NativeLoader;

import java.io.File;
import java.io.IOException;

public class TouchBaseApi {
    private static final NativeLoader nativeLibrary = new NativeLoader("libtouchbase.dylib", "/org/dranevik/touchbase/");

    private final TouchListener listener;
    private volatile boolean running = true;

    public TouchBaseApi(TouchListener handler) throws IOException {
        nativeLibrary.load();

        listener = handler;
        // Connection runs on its own thread so the constructor returns at once.
        new Thread(this::connectLoop, "UPDDConnect").start();
    }

    public final void shutdown() {
        running = false;
        stop();
    }

    void connectLoop() {
        start(listener);
        // Polls every 300 ms, and interrupts are ignored. Because running is volatile, a shutdown
        // from another thread ends the loop.
        while (running && !isConnected()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {}
        }

        // The connection is checked again because the loop may end through shutdown rather than a
        // connection.
        if (isConnected())
            registerDigitizerEvents();
    }

    public static boolean isNativeLoaded() {
        return nativeLibrary.loaded;
    }

    public static boolean isInstalled() {
        return new File("/Library/Application Support/UPDD").exists();
    }

    public static native boolean isConnected();

    public static native void start(TouchListener listener);

    public static native void registerDigitizerEvents();

    public static native void stop();
}
