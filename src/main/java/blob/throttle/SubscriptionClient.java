/*
 * mDNS client that sends PTR queries for its configured names when started, and again each time
 * its 1000 ms tracker fires. It filters incoming messages before handing them to the handler.
 * While active is false, only responses with a PTR answer whose labels exactly equal one of the
 * names are passed on; once active is set, every message passes through. stop cancels the tracker
 * before stopping the dispatcher underneath.
 */
package blob.throttle;

import blob.press.PressTimer;
import blob.ew3.DeviceDiscovery;
import blob.dns.DnsMessage;
import blob.dns.MdnsDispatcher;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.transport.DatagramTransport;
import blob.transport.TransportException;

import java.net.NetworkInterface;
import java.util.List;

/**
 * Both send queries, receives answer
 * and looks for response packets
 */
public final class SubscriptionClient extends MdnsDispatcher implements TimeoutListener
{
    private final String[] names;
    /**
     * Names are split on dots once so matching can compare label lists; "a.b.local" becomes ["a",
     * "b", "local"].
     */
    private final String[][] parsedNames;
    public boolean active;
    private final PeriodicTask tracker = new PressTimer(1000);

    public SubscriptionClient(String[] names, MessageHandler handler)
    {
        super(handler);
        this.names = names;
        this.parsedNames = splitNames(names);
        // The tracker calls timeout on this client each time it fires.
        this.tracker.listener = this;
    }

    public SubscriptionClient(String[] names, DeviceDiscovery discovery, DatagramTransport transport)
    {
        super(transport, discovery);
        this.names = names;
        this.parsedNames = splitNames(names);
        this.tracker.listener = this;
    }

    @Override
    public void startOn(NetworkInterface dev) throws TransportException
    {
        super.startOn(dev);

        // Sends the first query right away; the tracker repeats it afterwards.
        sendQueries();
        tracker.start();
    }

    @Override
    public void stop()
    {
        // Cancelling first keeps the timer from sending queries while the transport is stopping.
        tracker.cancel();
        super.stop();
    }

    /** send queries on intervals */
    @Override
    public final void timeout()
    {
        sendQueries();
    }

    private void sendQueries()
    {
        // One message is shared across the loop and questions accumulate, so with names A and B
        // the first write carries A and the second carries A and B.
        DnsMessage msg = new DnsMessage();
        msg.response = false;

        for(String name : names)
        {
            DnsMessage.Question question = new DnsMessage.Question(name);
            question.type = 12; // ptr
            msg.questions.add(question);
            byte[] b = msg.toBytes();
            transport.write(b);
        }
    }

    /**
     * Retrieve a message
     */
    @Override
    public void dispatch(DnsMessage msg)
    {
        // Once active, filtering is skipped and every message reaches the handler.
        if(active)
        {
            handler.onPacket(msg);
            return;
        }

        // Queries from other hosts are never passed on while inactive.
        if(!msg.response)
        {
            return;
        }

        for(DnsMessage.ResourceRecord record : msg.answers)
        {
            for(String[] comps : parsedNames)
            {
                // A response answering several names, or repeating a name, is delivered once per
                // message, on its first match.
                if(record.type == 12 && matchesName(record.labels, comps))
                {
                    handler.onPacket(msg);
                    return;
                }
            }
        }
    }

    private static String[][] splitNames(String[] names)
    {
        String[][] split = new String[names.length][];
        for(int i = 0; i<names.length; i++)
        {
            // The dot is escaped because split takes a regular expression.
            split[i] = names[i].split("\\.");
        }
        return split;
    }

    private static boolean matchesName(List<String> labels, String[] split)
    {
        // The match is exact and case-sensitive, so a different label count fails early.
        if(labels.size() != split.length)
        {
            return false;
        }

        for(int i = 0; i<labels.size(); i++)
        {
            String label = labels.get(i);
            String e = split[i];
            if(!label.equals(e))
            {
                return false;
            }
        }

        return true;
    }
}
