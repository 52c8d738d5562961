/*
 * Batch builder for one selection zone that makes a single ChannelLayout from the processor's
 * model and shares it with its FxSendChannel and with every ChannelStrip it creates.
 */
package blob.channel11;

import blob.dynamics9.EffectProcessor;
import blob.strips3.FxSendChannel;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.ember.ParameterPaths;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;
import blob.util.Supplier.Function2;

public final class ChannelProcessor extends BatchBuilder<EffectProcessor>
{
	private final ChannelMap  layout;
	public final FxSendChannel<?> processor;

	public ChannelProcessor(EffectProcessor fxProcessor, Selection zone)
	{
		super(fxProcessor, zone);
		this.layout = new ChannelLayout(fxProcessor.model);
		// The layout must be assigned first, since the send channel receives it here.
		this.processor = new FxSendChannel<>(this, this.ownerData.fxSendType, this.layout);
	}

	@Override
	public final ChannelBuilder<EffectProcessor> createBuilder(Channel input)
	{
		// The ParameterPaths constructor is passed as a factory that the strip calls with itself.
		return new ChannelStrip(this, input, this.layout, (Function2<ParameterPaths, ChannelBuilder>) ParameterPaths::new);
	}
}
