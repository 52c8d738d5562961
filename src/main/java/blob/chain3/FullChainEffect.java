/*
 * Most complete console variant: it uses an UltraFxMixerBuilder and FlexDynamicsParams, and
 * attaches sync objects to tracks after the inherited configuration. For each track not owned by
 * route 101 or 102, a DataSender is attached when the track has a raw gate. A ValueSyncListener
 * bound to the registered PresetManager is attached when it has raw dynamics.
 */
package blob.chain3;

import blob.ek.ChartScales;
import blob.avantis.AvantisCompDevice;
import blob.dynparams.FlexDynamicsParams;
import blob.layout3.ChannelLayout;
import blob.mixer16.MixerBuilder;
import blob.mixer16.UltraFxMixerBuilder;
import blob.mixer18.ChannelRegistry;
import blob.scenes.PresetManager;
import blob.dynamics11.DataSender;
import blob.dynamics11.ValueSyncListener;
import blob.settings.AppSettings;
import blob.storage.StorageManager;
import blob.track.Track;

public final class FullChainEffect extends ExtendedChainEffect {

	public FullChainEffect( AvantisCompDevice context )
	{
		super( context );
	}

	@Override
	public final void onConfigured( StorageManager manager, AppSettings settings )
	{
		super.onConfigured( manager, settings );
		// Fetched from locator, where setupSources registers it only when a library file manager
		// exists.
		PresetManager presetManager = locator.get( PresetManager.class );
		for( Track uc : channels )
		{
			// tracks routed to types 101 and 102 get no sync
			if (uc.route.owner.number == 101 || uc.route.owner.number == 102) {
				continue;
			}
			if (uc.getRawGate() != null) {
				new DataSender(uc, this);
			}
			if (uc.rawDynamics != null) {
				new ValueSyncListener(uc, presetManager);
			}
		}
	}

	@Override
	public final ChartScales createMeters() {
		return new FlexDynamicsParams( this );
	}

	@Override
	protected final MixerBuilder createPrimaryProcessor(ChannelRegistry registry) {
		return new UltraFxMixerBuilder( registry, (ChannelLayout) model, context.getSettings() );
	}

  @Override
	protected final MixerBuilder filterChannels( ChannelRegistry r )
	{
		return createPrimaryProcessor( r );
	}
}
