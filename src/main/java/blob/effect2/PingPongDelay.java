/*
 * Reuses the stereo delay layout unchanged and differs only in the name it reports.
 */
package blob.effect2;

public final class PingPongDelay extends StereoDelay {

	protected PingPongDelay(RackEffect bank) { super(bank); }

	@Override public final String getModuleName() { return "Ping Pong Delay"; }

}
