/*
 * Makes one channel builder per channel for a mixer selection, and all of them share one
 * EffectTable built from the mixer's channel layout. Only the model's main channel type gets a
 * MasterDynamicsProcessor; every other channel gets an EffectChain.
 */
package blob.chain4;

import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.mixer14.Channel;
import blob.processors2.MasterDynamicsProcessor;
import blob.layout3.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.plugin3.PluginMainProcessor;
import blob.slots2.Selection;

public final class EffectChainFactory extends BatchBuilder<MixerBase<? extends ChannelLayout>> {
	private final EffectTable table;

	public EffectChainFactory(PluginMainProcessor mixer, Selection selection) {
		super(mixer, selection);
		table = new EffectTable((ChannelLayout) mixer.model);
	}

	@Override
	public final ChannelBuilder<MixerBase<? extends ChannelLayout>> createBuilder(Channel channel) {
		if (channel == source.model.mainType)
			return new MasterDynamicsProcessor(this, channel, table);
		return new EffectChain(this, channel, table);
	}
}
