/*
 * Takes every behaviour from FxRoutingBasic unchanged.
 */
package blob.fxrouting;

import blob.device10.PartBase;

public final class FxRoutingDefault extends FxRoutingBasic {

	public FxRoutingDefault(final PartBase context) {
		super(context);
	}
}
