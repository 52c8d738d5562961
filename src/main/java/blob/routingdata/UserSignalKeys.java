package blob.routingdata;

import blob.mixer34.Key;

/**
 * Keys of a user signal's parameters, read under the signal's node by the source setup's user
 * signal section.
 */
public final class UserSignalKeys {
	/** The user signal's level offset ("ofs"); a signal without it hides the field. */
	public static final Key<Float> OFFSET = Key.ofFloat("ofs");

	private UserSignalKeys() {
	}
}
