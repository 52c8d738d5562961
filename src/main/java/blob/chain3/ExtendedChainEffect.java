/*
 * Console variant that swaps in an RtaMixerBuilder built with the host context's settings. It
 * serves createRta from that builder's RTA manager wrapped in a MeterMapper, in place of
 * ChainEffect's WrappedProcessor.
 */
package blob.chain3;

import blob.avantis.AvantisNeqDevice;
import blob.latency.DelayControl;
import blob.layout3.ChannelLayout;
import blob.fk.MeterMapper;
import blob.mixer16.MixerBuilder;
import blob.mixer16.RtaMixerBuilder;
import blob.mixer18.ChannelRegistry;

public class ExtendedChainEffect extends PrimaryChainEffect {

	public ExtendedChainEffect( AvantisNeqDevice context )
	{
		super( context );
	}

	@Override
	protected MixerBuilder createPrimaryProcessor(ChannelRegistry registry) {
		return new RtaMixerBuilder( registry, (ChannelLayout) model, context.getSettings() );
	}

	@Override
	public final DelayControl createRta() {
		// This is the builder that filterChannels produced and onPrepare registered.
		MixerBuilder proc = locator.get( MixerBuilder.class );
		return new MeterMapper( this, proc.createRtaManager() );
	}

  @Override
	protected MixerBuilder filterChannels( ChannelRegistry r )
	{
		return createPrimaryProcessor( r );
	}
}
