package blob.session3;

import blob.consolesync.ConsoleSession;
import blob.model3.Model;
import blob.param.Client;
import blob.schema.GroupInstance;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sync of a session over the parameter client: the console sends its parameter tree as entries
 * once the session's codec is set up, and the sync is done when an entry has arrived while it
 * runs. The values themselves reach the router through the client's value callbacks.
 */
public final class ParamSyncTask extends ConsoleSession {
	/** The parameter paths the router holds without a deferred handler. */
	private final Set<String> expected = new HashSet<>();
	/** Values received in entries since the session was set up. */
	private int received;
	/** An entry arrived before the sync started, so it finishes at once when started. */
	private boolean treeArrived;

	/** The sync of the client's session; the client delivers the entries through update. */
	public ParamSyncTask(Client client) {
		super(15000);
	}

	/** Adds the parameters that the sync reports progress against. */
	public void enqueue(Map<String, ? extends Model<?>> handlers) {
		expected.addAll(handlers.keySet());
	}

	/**
	 * An entry of the parameter tree arrived: its values count toward the progress, and the first
	 * entry while running ends the sync.
	 */
	public void update(GroupInstance change) {
		received += countValues(change);
		treeArrived = true;
		if (!running) {
			return;
		}
		flush();
		if (!expected.isEmpty()) {
			setProgress(Math.min(100, received * 100 / expected.size()));
		}
		finish();
	}

	private static int countValues(GroupInstance group) {
		int n = group.values.size();
		for (GroupInstance child : group.children) {
			n += countValues(child);
		}
		return n;
	}

	@Override
	protected void startWork() {
		// The console's tree may already be in (entries come as soon as the codec is set up).
		if (treeArrived) {
			finish();
		}
	}

	@Override
	protected void notifyWaiters() {
		// Nothing waits on this sync: a stopped session ignores later entries through running.
		treeArrived = false;
	}
}
