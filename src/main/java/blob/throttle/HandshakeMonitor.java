package blob.throttle;

import blob.util.Supplier;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.net.InetAddress;

/**
 * Start a bunch of sockets and wait
 * for them to complete a handshake or
 * fail
 *
 * Keeps track of state
 */
public final class HandshakeMonitor
{
    public Transport[] transports;
    public volatile boolean closed = false;
    private final int timeoutMillis;

    public volatile int status = 0;

    /**
     * Status 100 marks a completed handshake; other values are progress shown in the timeout
     * message.
     */
    public HandshakeMonitor(int timeoutMillis)
    {
        this.timeoutMillis = timeoutMillis;
    }

    public final void startAll(InetAddress adr) throws AbortedException, TransportException
    {
        startFiltered(adr, t -> true);
    }

    public final void startTcp(InetAddress adr) throws AbortedException, TransportException
    {
        startFiltered(adr, t -> t instanceof ConnectedTransport);
    }

    private void startFiltered(InetAddress adr, Supplier.Function2<Boolean, Transport> filter) throws AbortedException, TransportException
    {
        // ios must be set before starting; a null array throws NullPointerException here.
        if(transports.length == 0)
        {
            throw new TransportException("No IO defined");
        }

        closed = false;

        for(Transport dio : transports)
        {
            if(filter.get(dio))
            {
                // Each transport is connected before startTransport, so dump wrappers open their files
                // before traffic flows.
                dio.connect(adr);
                dio.startTransport();
            }
        }
    }

    public final void setStatus(int status)
    {
        this.status = status;
        if(status == 100)
        {
            synchronized (this)
            {
                this.notifyAll();
            }
        }
    }

    /**
     * Waits for the handshake to complete; an interruption
     * of the wait is ignored
     */
    public final void awaitHandshake() throws AbortedException, TransportException
    {
        try
        {
            // Clears any pending interrupt so an earlier interrupt does not end the wait at once.
            Thread.interrupted();
            synchronized (this)
            {
                // Checked under the lock, so a status set earlier by setStatus is not missed
                // waiting.
                if(status == 100)
                {
                    return;
                }

                // Waits again after a spurious wakeup until completion, abort or the timeout;
                // the checks below decide the outcome.
                long deadline = System.currentTimeMillis() + timeoutMillis;
                long remaining = timeoutMillis;
                while(status != 100 && !closed && (timeoutMillis == 0 || remaining > 0))
                {
                    this.wait(timeoutMillis == 0 ? 0 : remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }
        }
        catch(InterruptedException ignore)
        {
            // ignored
        }

        // Abort wins over completion, so a closed monitor always throws AbortedException.
        if(closed)
        {
            throw new AbortedException();
        }

        if(status == 100)
        {
            // completed while waiting
            return;
        }

        abort();
        throw new TransportException("Timeout occurred during handshake ("+status+")");
    }

    public final void abort()
    {
        closed = true;
        // Wakes a thread in awaitHandshake so it sees closed without waiting for the timeout.
        synchronized (this)
        {
            this.notifyAll();
        }

        for(Transport io : transports)
        {
            io.stop();
        }
    }
}
