package blob.view2;

import blob.fxrouting.FxRoutingModule;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;

/**
 * Table view of the ordinary channel types (inputs, returns, buses and mains), the views whose
 * modules build the full processing chain (gate/ducker, compressor, LFOs, envelope, delay, link and
 * insert); DCA channels use {@link DcaView}.
 */
public abstract class StandardView extends TableView {

	public StandardView(BatchBuilder<FxRoutingModule> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
	}
}
