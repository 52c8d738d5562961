/*
 * Wraps a MIDI endpoint handle. It resolves the endpoint's owning entity and sends
 * system-exclusive messages synchronously: sendSysEx blocks on this object's monitor until
 * sysexSentCallback is called.
 */
package org.dranevik.coremidi.macos;

import blob.midi2.Endpoint;
import blob.midi2.Entity;
import blob.midi2.MidiMarker;

public class MidiEndpoint extends MidiObject implements Endpoint, MidiMarker {
	static final String LOGTAG = "MidiEndpoint";

	public MidiEndpoint(long handle) {
		super(handle);
	}

	@Override
	public Entity getEntity() {
		long entity = CoreMidiApi.MIDIEndpointGetEntity(handle);
		// A zero entity handle becomes null rather than an entity wrapping zero.
		if (entity == 0) {
			return null;
		}
		return new MidiEntity(entity);
	}

	@Override
	public void sendSysEx(byte[] message) {
		synchronized (this) {
			// wait until sysexSentCallback signals completion
			if (CoreMidiApi.MIDISysexSendRequest(handle, message, message.length, false, this) == 0) {
				try {
					// Reached only when the request returned zero; a non-zero return skips the
					// wait.
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag so callers can still see it after the wait is
					// abandoned.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public void sysexSentCallback() {
		synchronized (this) {
			// Wakes every thread waiting on this endpoint, since concurrent sendSysEx calls all
			// wait on the same monitor.
			notifyAll();
		}
	}
}
