/*
 * Resolves a hostname once, on the shared executor. It splits off an optional ":port" suffix,
 * looks up the address, and finds the named network interface. It flags a target outside the
 * interface's subnet or at the interface's own address, and can optionally ping the target. The
 * result goes to the HostListener: onError on any failure, otherwise onResolved with a HostInfo.
 * When pinging is on, onResolved is called from the ping callback, after run has returned.
 */
package blob.conn;

import blob.session5.SessionManager;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.ping.Pinger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Resolves a user-supplied hostname to a socket address
 */
public final class HostConnector implements Runnable
{
    /**
     * onError receives the resolved address when the failure happens after resolution, and null
     * before it.
     */
    public interface HostListener
    {
        void onResolved(HostInfo info);
        void onError(String message, InetAddress addr);
    }

    private String hostname;
    private final HostListener listener;
    /**
     * Never reset, so each connector handles a single hostname and later connect calls are
     * ignored.
     */
    private boolean started;
    private final String interfaceName;

    /**
     * Read inside run, so it must be set before connect hands the task to the executor.
     */
    public boolean pingEnabled;

    public HostConnector(HostListener listener, String interfaceName)
    {
        this.listener = listener;
        this.interfaceName = interfaceName;
    }

    public final void connect(String _hostname)
    {
        if(started)
        {
            return;
        }

        hostname = _hostname;
        started = true;

        // run, and therefore every listener callback except the ping result, happens on an
        // executor thread, not the caller's.
        SessionManager.engine.getExecutor().execute(this);
    }

    public static final class HostInfo
    {
        public final InetAddress address;
        public final int port;
        public boolean notInSameSubnet = false;
        public boolean sameAsLocal = false;
        public Pinger.PingResult pingResult;

        HostInfo(InetAddress address, int port)
        {
            this.address = address;
            this.port = port;
        }

        /**
         * Builds a multi-line warning text and returns an empty string when no flag is set and
         * there is no ping result; a loss of 30 adds the high-loss line and then the latency line,
         * and a loss of 100 adds only the unreachable line.
         */
        public final String describe()
        {
            // string builder gives us the advantage
            // that we'll get a concatenated string
            // in the end
            StringBuilder b = new StringBuilder();
            if(notInSameSubnet)
            {
                b.append("Mixer IP not in same subnet as local IP.\n");
            }

            if(sameAsLocal)
            {
                b.append("Your device IP and the mixer IP is the same.\nThis will result in connection issues!\n");
            }

            if(pingResult != null)
            {
                int loss = pingResult.getLossPercent();
                if(loss == 100)
                {
                    b.append("Mixer not reachable (").append(loss).append("% packet loss)\n");
                }
                else
                {
                    if(loss > 20)
                    {
                        b.append("High packet loss: ").append(loss).append("%. Please check your wifi connection.\n");
                    }
                    b.append("Ping: ").append(pingResult.average).append("ms latency, ").append(pingResult.deviation).append("ms jitter");
                }
            }
            return b.toString();
        }
    }

    public final void run()
    {
        // Only the emptiness check trims; the stored hostname keeps any surrounding spaces.
        if(hostname.trim().isEmpty())
        {
            listener.onError("No hostname to connect to", null);
            return;
        }

        // check if a port is specified
        int port = -1;
        String[] comps = hostname.split(":");
        if(comps.length == 2)
        {
            hostname = comps[0];

            try
            {
                port = Integer.parseInt(comps[1]);
            }
            catch (NumberFormatException ignore)
            {
                // ignore
            }
        }

        // Resolve the name
        InetAddress adr;

        try
        {
            // getByName may perform a blocking DNS lookup on this executor thread.
            adr = InetAddress.getByName(hostname);
        }
        catch(UnknownHostException e)
        {
            listener.onError(e.getMessage(), null);
            return;
        }

        NetInterface nic;
        try
        {
            nic = NetUtils.findInterfaceByName(interfaceName);
        }
        catch (Exception e)
        {
            listener.onError("Primary NIC not found", adr);
            return;
        }

        if(nic == null)
        {
            listener.onError("Primary NIC not found", adr);
            return;
        }

        HostInfo info = new HostInfo(adr, port);

        // Loopback targets are exempt from the subnet warning.
        if(!nic.isInSubnet(adr) && !adr.isLoopbackAddress())
        {
            info.notInSameSubnet = true;
        }

        if(nic.sameAddress(adr))
        {
            info.sameAsLocal = true;
        }

        if(!pingEnabled)
        {
            listener.onResolved(info);
            return;
        }

        Pinger pinger = SessionManager.engine.getDeviceFactory();

        try
        {
            // The HostInfo is completed and delivered inside the ping callback, so the caller sees
            // the ping result on it.
            pinger.ping(result ->
            {
                info.pingResult = result;
                listener.onResolved(info);
            }, adr);
        }
        catch (IOException e)
        {
            listener.onError("Could not ping: " + e.getMessage(), adr);
            return;
        }


    }
}
