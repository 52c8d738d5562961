/*
 * Runs the console sync step on its own thread: it replays the client's buffered messages,
 * requests SHOWLIST and MTK_GET_SESSIONS, and then calls finish.
 */
package blob.tt;

import blob.consolesync.ConsoleSession;

public final class SessionSync extends ConsoleSession {
    private final DeviceClient client;

    public SessionSync(DeviceClient client) {
        super(15000);
        this.client = client;
    }

    @Override
    public final void startWork() {
        new Thread(() -> {
            client.flushPending();
            client.send("SHOWLIST\n");
            client.send("MTK_GET_SESSIONS\n");

            finish();
        }, "sync").start();
    }

    @Override
    public final void notifyWaiters() {}
}
