/*
 * Base for connections that keep their handshake state in a HandshakeMonitor with a 9000 ms
 * timeout. Closes and timeouts are reported to the sink registered through onDeviceFound, unless
 * the state is already closed or no sink is set.
 */
package blob.throttle;

import blob.callbacks.Callback;
import blob.netinfo.MessageSink;
import blob.timeout.TimeoutListener;
import blob.transport.Listener;

public abstract class AbstractConnection<C extends AbstractConnection<?>> implements Callback, Listener, TimeoutListener
{
    public final HandshakeMonitor state;
    protected MessageSink<C> errorCallback;

    public AbstractConnection()
    {
        this.state = new HandshakeMonitor(9000);
    }

    public final void onDeviceFound(MessageSink<C> callback)
    {
        this.errorCallback = callback;
    }

    @Override
    public void onClosed()
    {
        closeWithError(null);
    }

    public final void closeWithError(String reason)
    {
        if(!state.closed && errorCallback != null)
        {
            this.errorCallback.onError((C) this, reason);
        }
        // Runs even when the error was not reported, so cleanup happens regardless of state.
        execute();
    }

    @Override
    public void timeout()
    {
        if(!state.closed && errorCallback != null)
        {
            this.errorCallback.onTimeout((C) this);
        }
    }
}
