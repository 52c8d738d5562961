package blob.racks;

import blob.chain2.ChannelBank;
import blob.mixer37.MixerBase;

/**
 * The effects rack of the plugin processor: the eight FX banks and their return routing, built
 * as {@link ChannelBank} builds them from the processor factory in the mixer's locator.
 */
public final class RackBuilder extends ChannelBank {

	public RackBuilder(MixerBase<?> mixer) {
		super(mixer);
	}
}
