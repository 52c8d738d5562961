/*
 * Base for sessions that sync with a console over a link session. startWork stamps the start time,
 * resets the step counter and runs the subclass's runSync on a sync thread, finishing at once when
 * the session is sequential. Each onProgress call counts a step, reports a percentage when it
 * changes and finishes once totalSteps is reached. Outgoing requests reuse one subscribe message
 * whose interval and addresses are set per call. timeout fails the session only after eight
 * seconds with no activity.
 */
package blob.remote2;

import blob.consolesync.ConsoleSession;
import blob.frame2.Message;
import blob.frame2.PacketHeader;
import blob.frame2.SubscribeMessage;
import blob.link.Session;
import blob.paths.EventRouter;
import blob.preset.Preset;

import java.util.concurrent.TimeUnit;

public abstract class ClientController extends ConsoleSession
{
    protected int step;
    private int lastPercent;
    private final Session connection;
    protected final SubscribeMessage transport;
    protected final EventRouter owner;
    protected int totalSteps;
    protected long startTime;

    public ClientController(Session connection, EventRouter owner)
    {
        super(5000);
        step = 0;
        lastPercent = 0;
        totalSteps = 0;
        this.connection = connection;
        this.owner = owner;
        this.transport = new SubscribeMessage();
        this.transport.initHeader();
        this.transport.sessionId = connection.sessionId;
    }

    @Override
    public final void startWork()
    {
        startTime = System.nanoTime();
        step = 0;
        new Thread(this::runSync, "sync").start();

        if (sequential)
            finish();
    }

    protected abstract void runSync();

    public void onProgress(Message message)
    {
        markActivity();

        // With totalSteps at 0 or 1, the first call already reaches finish.
        if (++step < totalSteps)
        {
            // Report progress only when the percentage changes
            int percent;
            // Integer division: with 3 total steps, step 1 gives 33 and step 2 gives 66, and a
            // repeated percentage is not reported again.
            if ((percent = step * 100 / totalSteps) != lastPercent)
            {
                lastPercent = percent;
                setProgress(percent);
            }
        }
        else
        {
            finish();
        }
    }

    protected final void markActivity()
    {
        // Resets the idle clock that timeout measures from, then flushes.
        startTime = System.nanoTime();
        flush();
    }

    protected final void applyMode(int mode)
    {
        // The same mode value goes into interval, destination and source address, and sessionId is
        // overwritten with the server port, replacing the session id set in the constructor.
        transport.interval = mode;
        transport.header.destAddr = mode;
        transport.header.sourceAddr = mode;
        transport.sessionId = connection.server.port;
        connection.send(transport);
    }

    protected final void sendValue(int value)
    {
        applyMode(Preset.resolve(0, value));
    }

    @Override
    public void notifyWaiters()
    {
    }

    @Override
    public void timeout()
    {
        // Timeouts arriving within 8 seconds of the last activity are ignored.
        if (TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - startTime) < 8)
            return;

        fail("Console did not reply " + describeTarget());
    }

    protected String describeTarget()
    {
        return "to " + PacketHeader.formatAddress(transport.interval);
    }
}
