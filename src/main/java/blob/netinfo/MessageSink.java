/*
 * Callbacks reporting a timeout or a labelled error for a connection.
 */
package blob.netinfo;

import blob.throttle.AbstractConnection;

public interface MessageSink<T extends AbstractConnection<?>> {
    void onTimeout(T buf);

    void onError(T buf, String label);
}
