/*
 * A routing module variant that uses a Qu24Layout for both its channel processors and its model,
 * and an OutputRouting in place of the base routing.
 */
package blob.fxrouting;

import blob.layout3.Qu16Layout;
import blob.layout3.Qu24Layout;
import blob.portrouting.OutputRouting;
import blob.portrouting.RoutingModel;
import blob.inputs.ItemGroup;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;

import java.util.List;

public final class FxRoutingExtended extends FxRoutingModule {

	public FxRoutingExtended(final PartBase context) {
		super(context);
	}


	@Override
	public final Qu16Layout initChannelProcessors() {
		return new Qu24Layout();
	}

	/**
	 * Gives the same result as the base class: one group of 40 send strips built by createSlots.
	 */
	@Override
	public final List<ItemGroup> createInputGroups() {
		return this.createSlots();
	}

	@Override
	protected final RoutingModel createRouting() {
		return new OutputRouting(transport, this);
	}

	@Override
	public final AbstractMixer createModel() {
		return new Qu24Layout();
	}
}
