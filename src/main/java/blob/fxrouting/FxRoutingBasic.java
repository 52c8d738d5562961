/*
 * A console variant of the routing module that builds a Qu32Layout as both its channel-processor
 * layout and its model. It also swaps the base RoutingModel for an OutputRouting.
 */
package blob.fxrouting;

import blob.layout3.Qu16Layout;
import blob.layout3.Qu32Layout;
import blob.portrouting.OutputRouting;
import blob.portrouting.RoutingModel;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;

public class FxRoutingBasic extends FxRoutingModule {

	public FxRoutingBasic(final PartBase context) {
		super(context);
	}

	@Override
	public final Qu16Layout initChannelProcessors() {
		return new Qu32Layout();
	}

	@Override
	protected final RoutingModel createRouting() {
		return new OutputRouting(transport, this);
	}

	@Override
	public final AbstractMixer createModel() {
		return new Qu32Layout();
	}
}
