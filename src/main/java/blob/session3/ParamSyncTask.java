package blob.session3;

import blob.consolesync.SyncTask;
import blob.model3.Model;
import blob.param.Client;
import blob.schema.GroupInstance;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Parameter sync of a property-protocol console: for the object each handler key names (its first
 * path element) it asks the client for that object's value tree once, and a key counts as synced when
 * the tree of its object has arrived.
 */
public final class ParamSyncTask extends SyncTask {

	/** The request command, the one the client sends for its "Property" object when it connects. */
	private static final String COMMAND = "MPRO";

	private final Client client;
	private Map<String, Model<?>> handlers = new HashMap<>();
	private final Set<String> requested = new HashSet<>();
	private final Set<String> received = new HashSet<>();

	public ParamSyncTask(Client client) {
		super(15000, 500);
		this.client = client;
	}

	/** Queues every handler key for the next sync, as loadFromMap does. */
	public final void enqueue(Map<String, Model<?>> handlers) {
		this.handlers = handlers;
		loadFromMap(handlers);
	}

	@Override
	protected final void startWork() {
		synchronized (this) {
			requested.clear();
			received.clear();
		}
		super.startWork();
	}

	/** A key whose object has already arrived is done at once; otherwise its object is asked for once. */
	@Override
	public final void markInFlight(String key) {
		super.markInFlight(key);
		final String object = objectOf(key);
		synchronized (this) {
			if (received.contains(object)) {
				markDone(handlers.get(key));
				return;
			}
			if (!requested.add(object)) {
				return;
			}
		}
		client.sendProperty(COMMAND, object);
	}

	/** A value tree has arrived: every key of its object is done. */
	public final void update(GroupInstance tree) {
		final String object = tree.group.name;
		synchronized (this) {
			received.add(object);
			for (Map.Entry<String, Model<?>> entry : handlers.entrySet()) {
				if (objectOf(entry.getKey()).equals(object)) {
					markDone(entry.getValue());
				}
			}
		}
	}

	/** The object a key belongs to: its first path element without an index ("Ch,3" gives "Ch"). */
	private static String objectOf(String key) {
		int end = key.indexOf('/');
		String first = end < 0 ? key : key.substring(0, end);
		int comma = first.indexOf(',');
		return comma < 0 ? first : first.substring(0, comma);
	}
}
