package blob.view2;

import blob.fxrouting.FxRoutingModule;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;

/**
 * Table view of the DCA channels; their send group uses the DCA level and enable keys (see
 * TrackBuilder.SecondaryTrackBuilder).
 */
public abstract class DcaView extends TableView {

	public DcaView(BatchBuilder<FxRoutingModule> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
	}
}
