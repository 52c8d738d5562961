/*
 * Runs an initial sync pass against the console. It forwards pending messages into the bridge,
 * then requests the current value of every float-bound field and finishes once each has been
 * acknowledged. The work runs on a separate thread named sync, and acknowledgements arrive through
 * onAck; in sequential mode the pass finishes at once.
 */
package blob.wingremote;

import blob.client2.Connection;
import blob.consolesync.ConsoleSession;
import blob.framing3.FrameListener;
import blob.framing3.FrameUtil;
import blob.protocol.EndMarker;
import blob.protocol.ParamDescriptor;
import blob.protocol.Property;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncTask extends ConsoleSession {
    private final Connection client;
    private final OscBridge listener;
    private Set<Integer> pendingIds;

    public SyncTask(Connection client, OscBridge listener) {
        super(10000);
        this.pendingIds = ConcurrentHashMap.newKeySet();
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void startWork() {
        if (sequential) {
            finish();
            return;
        }

        new Thread(() -> {
            client.sendPending(new FrameListener() {
                @Override
                public void onMessage(Property key) {
                    listener.sendMessage(key);
                }

                @Override
                public void onRaw(byte[] data) {

                }
            });

            // Snapshots the binding keys and loads them into pendingIds before any request is
            // sent, so an early acknowledgement finds its id already pending.
            Set<Integer> ids = new HashSet<>(listener.floatBindings.keySet());
            pendingIds.clear();
            pendingIds.addAll(ids);

            // request every bound value; each reply is ticked off in onAck
            for (int key : ids) {
                EndMarker k;
                (k = new EndMarker()).fieldId = key;
                client.send(FrameUtil.serialize(k));
            }

            // With no bindings, no acknowledgement will ever arrive, so the pass finishes here.
            if (ids.isEmpty()) {
                finish();
            }
        }, "sync").start();
    }

    public final void onAck(Property key) {
        // Acknowledgements outside a running pass are ignored.
        if (!isRunning()) {
            return;
        }

        ParamDescriptor ack = (ParamDescriptor) key;
        // Removing an id that is not pending changes nothing; finish runs when the set becomes
        // empty.
        pendingIds.remove(ack.groupId);
        if (pendingIds.isEmpty()) {
            finish();
        }
    }

    @Override
    public final void notifyWaiters() {

    }
}
