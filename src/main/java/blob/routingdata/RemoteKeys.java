package blob.routingdata;

import blob.mixer34.Key;

/**
 * Keys of a source's remote control parameters, read under its headamp node by the source setup's
 * remote section.
 */
public final class RemoteKeys {
	/** The remote level switch ("rlvl"); a headamp without it hides the switch. */
	public static final Key<Boolean> LEVEL = Key.ofBoolean("rlvl");

	private RemoteKeys() {
	}
}
