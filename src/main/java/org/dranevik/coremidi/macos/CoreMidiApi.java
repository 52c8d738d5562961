/*
 * Declares the static native entry points that the macOS MIDI classes call. Every MIDI object
 * crosses the boundary as a long handle, and the callers treat a zero handle as absent or failed.
 * None of these methods can be used until NativeLib.loader has loaded the native library, which
 * MacOsCoreMidiClient does in its constructor. Results flow back into Java through the listener
 * objects and the MidiMarker passed in, or as a MidiObjectResult holding both a handle and a type
 * code.
 */
package org.dranevik.coremidi.macos;

import blob.midi2.CallbackListener;
import blob.midi2.InputBytesListener;
import blob.midi2.InputIntsListener;
import blob.midi2.MidiMarker;

public class CoreMidiApi {
	/**
	 * Returns the client handle that every port-creating call takes as its first argument;
	 * MacOsCoreMidiClient rejects a zero result.
	 */
	public static native long createMidiClient(String name, CallbackListener cl);

	public static native int MIDIGetNumberOfSources();

	public static native int MIDIGetNumberOfDestinations();

	public static native long MIDIGetSource(int index);

	public static native long MIDIGetDestination(int index);

	public static native int MIDIEntityGetNumberOfSources(long entityHandle);

	public static native int MIDIEntityGetNumberOfDestinations(long entityHandle);

	public static native long MIDIEntityGetSource(long entityHandle, int i);

	public static native long MIDIEntityGetDestination(long entityHandle, int i);

	public static native long MIDIEndpointGetEntity(long endpointHandle);

	public static native long MIDIEntityGetDevice(long entityHandle);

	@Deprecated
	public static native long MIDIInputPortCreate(long midiClient, String name, InputBytesListener inputListener);

	public static native long MIDIInputPortCreateWithProtocol(long midiClient, String name, InputIntsListener inputIntsListener);

	public static native long MIDIOutputPortCreate(long midiClient, String name);

	@Deprecated
	public static native int MIDISend(long outputPortHandle, long destination, byte[] data, int length);

	/**
	 * Carries int words rather than bytes. MidiPort.sendV2 throws on a non-zero return, while
	 * MidiPort.send discards MIDISend's result.
	 */
	public static native int MIDISendEventList(long outputPortHandle, long destination, int[] data, int length);

	/**
	 * MidiEndpoint passes itself as the marker, and its sysexSentCallback wakes the thread blocked
	 * in sendSysEx. That thread only waits when this call returns zero.
	 */
	public static native int MIDISysexSendRequest(long destination, byte[] data, int length, boolean isReply, MidiMarker m);

	public static native int MIDIPortConnectSource(long portHandle, long source);

	public static native int MIDIPortDispose(long portHandle);

	public static native MidiObjectResult MIDIObjectFindByUniqueID(int id);

	/**
	 * MidiObject hands the returned string to StringUtils.truncateAtNull unless it is null.
	 */
	public static native String getStringProperty(long objectHandle, String name);

	public static native int getIntegerProperty(long objectHandle, String name);
}
