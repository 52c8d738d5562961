package blob.view2;

import blob.fxrouting.FxRoutingModule;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;

/**
 * Builds the channels of the FX-routing (Qu) console: one {@link QuChannelView} per channel,
 * all sharing the console's section map.
 */
public final class ViewManager extends BatchBuilder<FxRoutingModule> {
	private final QuChannelMap sections;

	public ViewManager(FxRoutingModule mixer, Selection selection) {
		super(mixer, selection);
		this.sections = new QuChannelMap(mixer.model);
	}

	@Override
	protected ChannelBuilder<FxRoutingModule> createBuilder(Channel channel) {
		return new QuChannelView(this, channel, sections);
	}
}
