/*
 * Keeps the base sweep filter bindings and adds a 0 to 1 Position control on parameter 14, the
 * last of the bank's fifteen.
 */
package blob.effect2;

public final class SweepFilterManual extends SweepFilterBase {

	protected SweepFilterManual(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		super.reset();
		setParam("position", bank.params[14].sliderBinding(
				"Position", 0f, 1f, 0.1f, false, "", 1, 0f
		));
	}

	@Override public final String getModuleName() {
		return "Sweep Filter Manual";
	}

}
