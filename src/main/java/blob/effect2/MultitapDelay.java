/*
 * Reuses the stereo delay layout unchanged and reports a different module name.
 */
package blob.effect2;

public final class MultitapDelay extends StereoDelay {

	protected MultitapDelay(RackEffect bank) { super(bank); }

	@Override public final String getModuleName() { return "Multitap Delay"; }

}
