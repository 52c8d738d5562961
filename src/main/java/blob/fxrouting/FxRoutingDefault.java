package blob.fxrouting;

import blob.parts.PartBase;

/**
 * Same behavior as FxRoutingBasic under a separate type.
 */
public final class FxRoutingDefault extends FxRoutingBasic {

	public FxRoutingDefault(final PartBase context) {
		super(context);
	}
}
