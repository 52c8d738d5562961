package blob.routing7;

import blob.mixer13.InsertSlot;
import blob.model3.DataListener;
import blob.sessions.MixerSession;
import blob.track.Track;

/**
 * Refreshes the meter routing when the processor model of an insert changes
 */
public final class PortWatcher
{
	/**
	 * Target of every refresh; one instance is shared by all listeners created here.
	 */
	private final RoutingModel routing;

	/**
	 * Registers a listener on every insert of every track
	 *
	 * @param routing Where the refresh lands
	 */
	public PortWatcher(final RoutingModel routing, final MixerSession session)
	{
		this.routing = routing;

		// Listeners are attached once, at construction, so tracks or inserts added later are not
		// watched.
		for(final Track input : session.channels)
		{
			for(final InsertSlot port : input.getInserts())
			{
				port.processor.getPrimaryIndex().addListener(new ChangeListener(input, port));
			}
		}
	}

	/**
	 * Refreshes the meter of the module bank the insert sends to
	 *
	 * @param port Insert whose model changed
	 */
	final void refreshPort(final InsertSlot port)
	{
		InsertSlot.SendInfo send = port.getSendInfo();

		// Inserts with no send info are ignored; only a routed insert has a module bank whose
		// meter can change.
		if(send != null)
		{
			routing.refreshMeter(send.target.bank);
		}
	}
	

	/**
	 * Holds the track as well as the insert, though only the insert is used when refreshing.
	 */
	final class ChangeListener implements DataListener<Integer>
	{
		final InsertSlot port;
		final Track input;


		ChangeListener(final Track input, final InsertSlot port)
		{
			this.input = input;
			this.port = port;
		}

		private void notifyChange()
		{
			refreshPort(port);
		}

		
		/**
		 * Old and new values are ignored; any change triggers a full refresh of the target bank's
		 * meter.
		 */
		@Override public final void dataChanged(Integer oldValue, Object newValue)
		{
			notifyChange();
		}
	}
}
