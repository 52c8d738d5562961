/*
 * Console variant between ChainEffect and ExtendedChainEffect that changes three parts. It uses a
 * ScaledCommandHandler as both document and scene model, an ExtendedChannelFactory for levels, and
 * a SettingsMixerBuilder built with the host context's settings. initDocument and createSceneModel
 * are final here, so subclasses keep this handler but can still replace the builder.
 */
package blob.chain3;

import blob.fl.DeviceCommandHandler;
import blob.fl.ScaledCommandHandler;
import blob.avantis.AvantisBusDevice;
import blob.channels3.ExtendedChannelFactory;
import blob.layout3.ChannelLayout;
import blob.mixer16.MixerBuilder;
import blob.mixer16.SettingsMixerBuilder;
import blob.mixer18.ChannelRegistry;
import blob.mixer32.ListenerHub;
import blob.pipeline.BatchBuilder;
import blob.slots2.Selection;

public class PrimaryChainEffect extends ChainEffect {

	public PrimaryChainEffect( AvantisBusDevice context )
	{
		super( context );
	}

	@Override
  public final DeviceCommandHandler initDocument() {
		MixerBuilder proc = locator.get( MixerBuilder.class );
		return new ScaledCommandHandler( this , proc );
	}

	@Override
  public final BatchBuilder createLevels(Selection selection) {
		return new ExtendedChannelFactory( this, selection );
	}

	@Override
  protected MixerBuilder createPrimaryProcessor(ChannelRegistry registry) {
		return new SettingsMixerBuilder( registry, (ChannelLayout) model, context.getSettings() );
	}

  @Override
	protected MixerBuilder filterChannels( ChannelRegistry r )
	{
		return createPrimaryProcessor( r );
	}

  @Override
	public final ListenerHub createSceneModel() {
		return initDocument();
	}
}
