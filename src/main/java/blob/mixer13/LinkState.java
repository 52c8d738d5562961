package blob.mixer13;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

/**
 * The stereo link of a channel pair as a stored preset holds it: the link flags of the left and of
 * the right channel, one byte each.
 */
public final class LinkState {

	private final Model<Integer> left = DataAdapter.of(0);
	private final Model<Integer> right = DataAdapter.of(0);

	/** The link flags of the left channel. */
	public Model<Integer> getLeft() {
		return left;
	}

	/** The link flags of the right channel. */
	public Model<Integer> getRight() {
		return right;
	}
}
