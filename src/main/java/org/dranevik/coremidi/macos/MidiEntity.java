/*
 * Wraps a MIDI entity handle and passes it to the entity-scoped CoreMidiApi calls. These count and
 * fetch the entity's source and destination endpoints and its device.
 */
package org.dranevik.coremidi.macos;

import blob.midi2.Endpoint;
import blob.midi2.Entity;
import blob.midi2.PropertyHolder;

public class MidiEntity extends MidiObject implements Entity {
	public MidiEntity(long handle) {
		super(handle);
	}

	@Override
	public int getNumberOfSources() {
		return CoreMidiApi.MIDIEntityGetNumberOfSources(handle);
	}

	@Override
	public int getNumberOfDestinations() {
		return CoreMidiApi.MIDIEntityGetNumberOfDestinations(handle);
	}

	@Override
	public Endpoint getSource(int index) {
		return new MidiEndpoint(CoreMidiApi.MIDIEntityGetSource(handle, index));
	}

	@Override
	public Endpoint getDestination(int index) {
		return new MidiEndpoint(CoreMidiApi.MIDIEntityGetDestination(handle, index));
	}

	@Override
	public PropertyHolder getDevice() {
		long device = CoreMidiApi.MIDIEntityGetDevice(handle);
		// A zero device handle yields null. Otherwise the device is exposed only as a plain
		// MidiObject, which supports property reads.
		if (device == 0) {
			return null;
		}
		return new MidiObject(device);
	}
}
