/*
 * Returned by the unique-ID lookup, pairing a handle with its object type code so callers can
 * check getType before using asEndpoint.
 */
package org.dranevik.coremidi.macos;

import blob.midi2.Endpoint;

public class MidiObjectResult extends MidiObject implements blob.midi2.MidiObject {
	public int objectType;

	public MidiObjectResult(long handle, int objectType) {
		super(handle);
		this.objectType = objectType;
	}

	@Override
	public int getType() {
		return objectType;
	}

	@Override
	public Endpoint asEndpoint() {
		return new MidiEndpoint(handle);
	}
}
