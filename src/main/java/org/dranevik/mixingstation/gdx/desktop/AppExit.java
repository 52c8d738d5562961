/*
 * Ends the JVM with status 0, but only while the MIDI input thread reports that it is running;
 * otherwise it does nothing.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.midiport.MidiInputPort;

public final class AppExit {
    public static void exit() {
        if (!MidiInputPort.isMidiInThreadRunning()) {
            return;
        }
        // terminate VM
        System.exit(0);
    }
}
