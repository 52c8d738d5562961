/*
 * Inherits the mono delay layout unchanged and reports only a different module name.
 */
package blob.effect2;

public final class TapeEchoDelay extends MonoDelay {

	protected TapeEchoDelay(RackEffect bank) { super(bank); }

	@Override public final String getModuleName() { return "Tape Echo Delay"; }

}
