/*
 * Batch builder that creates one LinkRules from the mixer model and gives that same rules instance
 * to every GraphNodeFactory it makes, one per channel.
 */
package blob.no;

import blob.slots2.Selection;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer39.MixerModule;

public final class LinkGraphBuilder extends BatchBuilder<MixerModule> {
	private final ChannelMap rules;

	public LinkGraphBuilder(MixerModule mixer, Selection mask) {
		super(mixer, mask);
		this.rules = new LinkRules(mixer.model);
	}

	@Override
	public final ChannelBuilder<MixerModule> createBuilder(Channel channel) {
		return new GraphNodeFactory(this, channel, this.rules);
	}
}
