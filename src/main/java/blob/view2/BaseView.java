package blob.view2;

import blob.adapter2.AdapterFactory;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.DelaySettings;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;

/**
 * Channel builder of the channel views: a {@link ChannelBuilder} that also carries a path handler
 * for its channel and exposes the mixer and the event router under the names the view modules
 * read them by.
 *
 * @param <T> mixer type
 * @param <P> type of the channel's path handler
 */
public abstract class BaseView<T extends MixerBase, P> extends ChannelBuilder<T> {
	/** The channel's path handler; set by the subclass once it is made for this view. */
	public P handler;
	/** The mixer's parameter factory, under the name the view modules read it by. */
	public final AdapterFactory params;

	public BaseView(BatchBuilder<T> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
		this.params = this.channelSet.adapterFactory;
	}

	/**
	 * The channel views build no graphic EQ: neither of their strips (PhoneController,
	 * CompressorModule) has a hook for one.
	 */
	@Override
	protected ParamGroup createFilterH() {
		return null;
	}

	/** The channel views build no delay section either (see {@link #createFilterH}). */
	@Override
	protected DelaySettings createFilterI() {
		return null;
	}
}
