/*
 * Waits for a monitor aux to accept a connection, passing 5000 to the session base. start records
 * the aux index and subscribes to the ready adapter. startWork sends the connect request, and the
 * first change seen while running finishes the session.
 */
package blob.monitoraux;

import blob.adapter2.DataAdapter;
import blob.client.Client;
import blob.consolesync.ConsoleSession;
import blob.model3.DataListener;
import blob.osc.OscWriter;

/** Requests the monitor aux connection and finishes when the ready value changes */
public final class AuxPoller extends ConsoleSession implements DataListener<Object> {
	private final Client state;
	private int auxIndex;

	public AuxPoller(Client module)
	{
		super(5000); this.state = module; }

	public final void start(final int id, final DataAdapter consumer)
	{
		// Must run before startWork, or the request carries the default index 0.
		this.auxIndex = id; consumer.addListener(this);
	}

	@Override public final void startWork() { state.sendBytes(OscWriter.encodeInt("/connect/monitor-aux", auxIndex)); }
	@Override public final void notifyWaiters() { }

	/**
	 * Changes arriving when the session is not running are ignored.
	 */
	@Override public final void dataChanged(final Object oldValue, final Object newValue) { if (running) finish(); } }
