/*
 * Creates one channel builder per channel for a mixer device, all sharing a single ChannelRegistry
 * made from the device model, which must be a ChannelConfig or the cast fails.
 */
package blob.channel4;

import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.builders.LinkedTrackBuilder;
import blob.mixer14.Channel;
import blob.config.ChannelConfig;
import blob.mixer37.MixerBase;
import blob.layout3.ChannelLayout;
import blob.slots2.Selection;

public final class ChannelManager extends BatchBuilder<MixerBase<? extends ChannelLayout>> {
	protected final ChannelRegistry registry;

	public ChannelManager(MixerBase<? extends ChannelLayout> device, Selection selection) {
		super(device, selection);
		registry = new ChannelRegistry((ChannelConfig) device.model);
	}

	@Override
	public final ChannelBuilder<MixerBase<? extends ChannelLayout>> createBuilder(Channel channel) {
		ChannelLayout layout = source.model;
		// Channels are matched by identity against the layout: the main type gets MainChannel, the
		// linked channel a LinkedTrackBuilder, and every other channel a ChannelBase.
		if (channel == layout.mainType) {
			return new MainChannel(this, channel, registry);
		}
		if (channel == layout.linkedChannel) {
			return new LinkedTrackBuilder(this, channel, registry);
		}
		return new ChannelBase(this, channel, registry);
	}
}
