/*
 * Batch builder that makes one MixAccessNode per channel of the selection. All nodes share one
 * MixAccessRoutes map built from the parent tool's model, and each node gets a function that
 * builds its OscAddressMap from the console model and the node itself.
 */
package blob.mixaccess;

import blob.console5.ConsoleModel;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.osc2.OscAddressMap;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;
import blob.tool.DocumentTool;
import blob.util.Supplier;

/** Creates mix access nodes for the selected channels */
public final class MixAccessFactory
		extends BatchBuilder<DocumentTool> {
	private final ChannelMap routes;

	public MixAccessFactory(final DocumentTool parent, final Selection query) {
		super(parent, query);
		// Built once per factory, so every node created by createBuilder shares the same routes.
		routes = new MixAccessRoutes(parent.model);
	}

	@Override
	public final ChannelBuilder<DocumentTool> createBuilder(final Channel channel) {
		// The lambda runs inside the node's constructor with the node as its argument;
		// source.model must be a ConsoleModel or the cast fails.
		return new MixAccessNode(this, channel, routes,
				(Supplier.Function2<OscAddressMap, ChannelBuilder>) channelBuilder -> new OscAddressMap((ConsoleModel) source.model, channelBuilder));
	}
}
