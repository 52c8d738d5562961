/*
 * Base wrapper for any native MIDI handle, reading string and integer properties by name through
 * CoreMidiApi. Subclasses reuse the protected handle for their own native calls.
 */
package org.dranevik.coremidi.macos;

import blob.util.StringUtils;

public class MidiObject implements IMacosMidiObject {
	protected final long handle;

	public MidiObject(long handle) {
		this.handle = handle;
	}

	@Override
	public long getHandle() {
		return handle;
	}

	@Override
	public boolean hasHandle() {
		// Zero stands for no object, matching the zero checks in MidiEndpoint and MidiEntity.
		return handle != 0L;
	}

	@Override
	public String getStringProperty(String name) {
		String result = CoreMidiApi.getStringProperty(handle, name);
		if (result == null) {
			return null;
		}
		// A null result skips this step and is returned as is.
		return StringUtils.truncateAtNull(result);
	}

	@Override
	public int getIntegerProperty(String name) {
		return CoreMidiApi.getIntegerProperty(handle, name);
	}
}
