/*
 * Builds the channel strip for each channel. Every strip shares one rule set and uses the app's
 * path provider factory.
 */
package blob.channel6;

import blob.mixerapp.BaseMixerApp;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;
import blob.util.Supplier;

public final class StripBuilder extends BatchBuilder<BaseMixerApp> {

	private final ChannelMap channelMap;

	public StripBuilder(final BaseMixerApp app, final Selection selection) {
		super(app, selection);
		// The rule set is built once here, so profile flags are read only at construction and
		// every strip from this builder sees the same rules.
		this.channelMap = new ChannelRuleSet(app.model, app.getContext());
	}

	@Override
	public final ChannelBuilder<BaseMixerApp> createBuilder(final Channel channel) {
		final BaseMixerApp app = this.source;
		final Supplier.Function2 factory = BaseMixerApp.pathProviders();
		return new ChannelStrip(this, channel, this.channelMap, factory);
	}
}
