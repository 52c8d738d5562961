package blob.view2;

import blob.ek.ChartScales;
import blob.fxrouting.FxRoutingModule;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;

/**
 * Channel view of the FX-routing console whose parameters sit in numbered tables ("table/parameter/
 * index" paths): the view's channel, mixer, scales and parameter index under the names the table
 * modules (sends, strips, snake and envelope nodes) read them by.
 */
public abstract class TableView extends BaseView<FxRoutingModule, Object> {
	/** The mixer again, under the name the strips use for it (this hides the builder's batch). */
	public final FxRoutingModule owner;
	/** The mixer's scales (clock), under the name the send controls read them by. */
	public final ChartScales keys;
	/** The channel type built, under the names the send and snake builders use for it. */
	public final Channel layout;
	/** Whether the channel type is a linked (stereo) pair. */
	public final boolean linked;
	/** The parameter index again, under the name the path formatters use for it. */
	public int cellFormat;

	public TableView(BatchBuilder<FxRoutingModule> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
		this.owner = this.channelSet;
		this.keys = this.clock;
		this.layout = channel;
		this.linked = channel.stereo;
	}

	@Override
	protected void updateIndex() {
		super.updateIndex();
		cellFormat = count;
	}
}
