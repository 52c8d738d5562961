package blob.view2;

import blob.fxrouting.FxRoutingModule;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;

/**
 * Channel view of the FX-routing console whose parameters sit in numbered tables ("table/parameter/
 * index" paths); the table modules (sends, strips, snake and envelope nodes) read its mixer as
 * channelSet.
 */
public abstract class TableView extends BaseView<FxRoutingModule, Object> {
	/** Whether the channel type is a linked (stereo) pair. */
	public final boolean linked;

	/** The console's scales (its meters), with the modulation scales of its tables. */
	public final blob.range.CompressorParams scales;

	/** The third field of the view's table paths (table/parameter/field/index): the channel number. */
	public final int cellFormat;

	public TableView(BatchBuilder<FxRoutingModule> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
		this.linked = channel.stereo;
		this.scales = (blob.range.CompressorParams) this.clock;
		this.cellFormat = channel.number;
	}
}
