package blob.routing7;

import blob.mixer37.MicInput;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;
import blob.routing17.Routable;
import blob.dynamics5.StripSettings;
import blob.inputs.ItemSource;
import blob.inputs.ItemSource.Marker;
import blob.track.Track;

/**
 * Resolves the preamp settings of the input routed to a track
 */
public final class RouteSelector extends ItemSource
{
	/**
	 * Which route slot to use: 0 follows the route model, 2 always uses the alternate slot
	 */
	@Marker
	private final int mode;

	private final StripSettings source;
	private final Track input;
	private final RoutingModel routing;


	public RouteSelector(RoutingModel routing, Track input, @Marker int mode)
	{
		this.mode = mode;
		this.routing = routing;
		this.source = (StripSettings)input.config;
		this.input = input;
	}

	@Override
	public final void unbind()
	{
		// Listeners go on both indices of every route plus the route model, because any of them
		// changes which port createValue resolves.
		SignalGroupSink[] routes = source.sources;

		if(routes.length > 0)
		{
			for(SignalGroupSink route : routes)
			{
				Routable source = route.getFirstGroup();
				source.getPrimaryIndex().addListener(this);
				source.getSecondaryIndex().addListener(this);
			}

			source.getSourceSelect().addListener(this);
		}
	}

	/**
	 * Detaches exactly the listeners added in unbind, after the parent clears the cached value.
	 */
	@Override
	public final void clearCache()
	{
		super.clearCache();

		SignalGroupSink[] routes = source.sources;

		if(routes.length > 0)
		{
			for(SignalGroupSink route : routes)
			{
				Routable source = route.getFirstGroup();
				source.getPrimaryIndex().removeListener(this);
				source.getSecondaryIndex().removeListener(this);
			}

			source.getSourceSelect().removeListener(this);
		}
	}

	/**
	 * Computes the value from the source track
	 *
	 * @return Preamp settings
	 */
	@Override
	public final MicInput createValue()
	{
		SignalGroupSink[] routes = source.sources;

		if(routes.length == 0)
		{
			/* Cannot possibly have an input */
			return MicInput.DEFAULT;
		}

		Routable slot = routes[computeSlot()].getFirstGroup();
		// The secondary index selects the port bank, the primary index the port within it.
		int group = slot.getSecondaryIndex().getValue();
		int id = slot.getPrimaryIndex().getValue();
		final ChannelSettings[] bank;

		// Only local, AES A/B/C and stage ports carry preamp settings; any other group (off, USB,
		// card and so on) yields the default.
		switch(group)
		{
			case 1:

				bank = routing.localPorts;
				break;
			case 3:

				bank = routing.aesAPorts;
				break;
			case 4:

				bank = routing.aesBPorts;
				break;
			case 5:

				bank = routing.aesCPorts;
				break;
			case 6:

				bank = routing.stagePorts;
				break;
			default:

				bank = null;
				break;
		}

		// Port numbers are 1-based; e.g. primary index 1 reaches bank[0] and 0 becomes -1, which
		// means no input.
		id--;

		if((bank == null) || (id < 0) || (id >= bank.length))
		{
			/* Cannot possibly have an input */
			return MicInput.DEFAULT;
		}

		MicInput port = bank[id];
		Model<Float> gain = port.gain;

		// A port without its own gain model borrows the track's preamp gain; phantom power always
		// comes from the port.
		if(gain == null)
		{
			/* Fall back to the track's own preamp gain */
			gain = input.preamp.trim;
		}

		return new MicInput(gain, port.phantom);
	}

	/**
	 * Figures which slot to use
	 *
	 * @return Runtime index of slot to use
	 */
	private int computeSlot()
	{
		// In mode 0 a route model value of 1 selects the alternate slot; mode 2 forces it; all
		// other cases use the main slot. Slot 1 requires at least two routes.
		if((((mode == 0) && source.getSourceSelect().getValue() == 1 ) || (mode == 2)))
		{
			/* Active: alt */
			return 1;
		}

		/* Active: main */
		return 0;
	}
}
