/*
 * Base class for channel builders. It creates the path provider by calling the given factory with
 * the builder itself, and it sets stereo to 1 when the channel set's model has slotMap enabled and
 * to 0 otherwise.
 */
package blob.channel6;

import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.oscconsole.OscPathProvider;
import blob.paths.EventRouter;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.util.Supplier;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class BaseStrip<T extends MixerBase<?>, P extends OscPathProvider> extends ChannelBuilder<T> {

	public final int stereo;
	public final P stripParams;

	public BaseStrip(final BatchBuilder<T> builder, final Channel channel, final ChannelMap map,
			final Supplier.Function2<P, ChannelBuilder<?>> factory) {
		super(builder, channel, map);
		// The factory gets this builder while the subclass constructor has not yet run, so it sees
		// only the fields set up by the superclass.
		this.stripParams = factory.get(this);
		this.stereo = this.channelSet.model.slotMap ? 1 : 0;
	}
}
