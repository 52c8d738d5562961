/*
 * Adds raw native handle access to the shared property-reading interface.
 */
package org.dranevik.coremidi.macos;

import blob.midi2.PropertyHolder;

public interface IMacosMidiObject extends PropertyHolder {
	long getHandle();
}
