package blob.view2;

import blob.adapter2.AdapterFactory;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.DelaySettings;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.track.Track;

/**
 * Channel builder of the channel views: a {@link ChannelBuilder} that also carries a path handler
 * for its channel and exposes the channel's parameter index, the mixer and the event router under
 * the names the view modules read them by.
 *
 * @param <T> mixer type
 * @param <P> type of the channel's path handler
 */
public abstract class BaseView<T extends MixerBase, P> extends ChannelBuilder<T> {
	/** The channel's path handler; set by the subclass once it is made for this view. */
	public P handler;
	/**
	 * Parameter index of the channel being built: the builder's slot in the batch (count). Kept in
	 * step with count by {@link #advance} and {@link #reset}.
	 */
	public int index;
	/** The mixer's parameter factory, under the name the view modules read it by. */
	public final AdapterFactory params;
	/** The track being built, under the name the source lists take it by; set with the output. */
	public Track sources;

	public BaseView(BatchBuilder<T> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
		this.params = this.channelSet.adapterFactory;
		updateIndex();
	}

	/** Creates the output as the builder does and keeps it as {@link #sources}. */
	@Override
	public Track createOutput() {
		Track created = super.createOutput();
		sources = created;
		return created;
	}

	@Override
	public void advance() {
		super.advance();
		updateIndex();
	}

	@Override
	public void reset(int index, int total) {
		super.reset(index, total);
		updateIndex();
	}

	/** Copies count into the index field. */
	protected void updateIndex() {
		index = count;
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
