/*
 * Picks the channel node class for each peer by comparing it against the four channel-type
 * references held by the BusConfig model. Every node it creates shares one ChannelMap, while each
 * call asks the source for a fresh sample factory.
 */
package blob.channels5;

import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.util.Supplier;
import blob.labels4.ModuleParams;
import blob.busmixer.BusConfig;
import blob.busmixer.SceneBase;
import blob.slots2.Selection;

public final class ModuleFactory extends BatchBuilder<SceneBase>
{
	/**
	 * One map per factory, handed to every node it creates, so all channels of a batch share it.
	 */
	private final ChannelMap sharedStore = new ChannelMap();


	public ModuleFactory(SceneBase scene, Selection target)
	{
		super(scene, target);
	}


	@Override
	public final ChannelBuilder<SceneBase> createBuilder(Channel peer)
	{
		final Supplier.Function2<ModuleParams, ChannelBuilder<?>> sampleFactory = source.createSampleFactory();

		// The match is by reference identity in the order input, mix, main, DCA, and the first
		// match wins. Any other peer yields null, so callers must handle a null builder.
		if (peer == ((BusConfig) source.model).inputType)
			return new ChannelStrip(this, peer, sharedStore, sampleFactory);
		else if (peer == ((BusConfig) source.model).mixType)
			return new MixChannel(this, peer, sharedStore, sampleFactory);
		else if (peer == ((BusConfig) source.model).mainType)
			return new MainChannel(this, peer, sharedStore, sampleFactory);
		else if (peer == ((BusConfig) source.model).dcaType)
			return new DcaChannel(this, peer, sharedStore, sampleFactory);
		else
			return null;
	}
}
