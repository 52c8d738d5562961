/*
 * Wraps a port handle and sends data or connects sources through it, passing each endpoint's raw
 * handle to CoreMidiApi.
 */
package org.dranevik.coremidi.macos;

import blob.midi2.MidiPortHandle;

public class MidiPort extends MidiObject implements MidiPortHandle<MidiEndpoint> {
	public MidiPort(long handle) {
		super(handle);
	}

	@Override
	public int connectSource(MidiEndpoint endpoint) {
		return CoreMidiApi.MIDIPortConnectSource(handle, endpoint.getHandle());
	}

	@Override
	public void send(MidiEndpoint destination, byte[] data, int size) {
		// MIDISend's status is discarded here, unlike sendV2.
		CoreMidiApi.MIDISend(handle, destination.getHandle(), data, size);
	}

	@Override
	public void sendV2(MidiEndpoint destination, int[] data, int size) {
		int result = CoreMidiApi.MIDISendEventList(handle, destination.getHandle(), data, size);
		if (result != 0) {
			// Any non-zero status becomes an unchecked exception carrying the native code.
			throw new RuntimeException("Could not send data: " + result);
		}
	}

	@Override
	public int dispose() {
		return CoreMidiApi.MIDIPortDispose(handle);
	}
}
