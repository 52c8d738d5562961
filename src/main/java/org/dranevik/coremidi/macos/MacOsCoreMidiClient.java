/*
 * Implements MidiDriver on macOS by delegating to CoreMidiApi. The constructor must load the
 * native library and create a client before anything else. Its handle is kept only for creating
 * ports. Counting, source and destination lookup, and unique-ID search go straight to global
 * native functions, and their handles are wrapped in MidiEndpoint or MidiPort.
 */
package org.dranevik.coremidi.macos;

import blob.midi2.CallbackListener;
import blob.midi2.DriverException;
import blob.midi2.Endpoint;
import blob.midi2.InputBytesListener;
import blob.midi2.InputIntsListener;
import blob.midi2.MidiDriver;
import blob.midi2.MidiPortHandle;

import java.io.IOException;

public class MacOsCoreMidiClient implements MidiDriver {
	private final long midiClient;

	public MacOsCoreMidiClient(String clientId, CallbackListener callbackListener) throws DriverException {
		try {
			// Loading has to come first, because every CoreMidiApi method is native and needs the
			// library bound before createMidiClient runs.
			NativeLib.loader.load();
		} catch (IOException e) {
			throw new DriverException("Could not load CoreMIDI lib: " + e.getMessage());
		}
		this.midiClient = CoreMidiApi.createMidiClient(clientId, callbackListener);
		// A zero handle means no client exists. Failing here stops a zero client handle from
		// reaching the port-creating calls.
		if (midiClient == 0)
			throw new DriverException("Could not create midi client");
	}

	@Override
	public int getNumberOfSources() {
		return CoreMidiApi.MIDIGetNumberOfSources();
	}

	@Override
	public int getNumberOfDestinations() {
		return CoreMidiApi.MIDIGetNumberOfDestinations();
	}

	@Override
	public blob.midi2.MidiObject midiFindObjectById(int id) {
		return CoreMidiApi.MIDIObjectFindByUniqueID(id);
	}

	@Override
	public Endpoint getSource(int index) {
		return new MidiEndpoint(CoreMidiApi.MIDIGetSource(index));
	}

	@Override
	public Endpoint getDestination(int index) {
		return new MidiEndpoint(CoreMidiApi.MIDIGetDestination(index));
	}

	@Override
	public MidiPortHandle<?> createInputPort(String name, InputBytesListener inputBytesListener) {
		// Uses the deprecated byte-based input port; createInputPortV2 is the variant whose
		// listener receives int words.
		return new MidiPort(CoreMidiApi.MIDIInputPortCreate(midiClient, name, inputBytesListener));
	}

	@Override
	public MidiPortHandle<?> createInputPortV2(String name, InputIntsListener inputIntsListener) {
		return new MidiPort(CoreMidiApi.MIDIInputPortCreateWithProtocol(midiClient, name, inputIntsListener));
	}

	@Override
	public MidiPortHandle<?> createOutputPort(String name) {
		return new MidiPort(CoreMidiApi.MIDIOutputPortCreate(midiClient, name));
	}

	/**
	 * Both loop methods are empty, so input reaches Java only through the listeners given when
	 * ports are created.
	 */
	@Override
	public void startEventLoop() {

	}

	@Override
	public void stopEventLoop() {

	}
}
