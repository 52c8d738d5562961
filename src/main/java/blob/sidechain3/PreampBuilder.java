package blob.sidechain3;

import blob.mixer34.Key;

/**
 * Keys of the preamp node's own parameters: dynamics11.PreampFactory sets the fine trim and the
 * mode on the "preModel" node, and amp.ModeSection binds the mode and the output level.
 */
public final class PreampBuilder {
	public static final Key<Float> fine = Key.ofFloat("fine");
	public static final Key<Integer> mode = Key.ofInteger("mode");
	public static final Key<Float> outputLevel = Key.ofFloat("outputLevel");

	private PreampBuilder() {
	}
}
