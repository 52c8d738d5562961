/*
 * Runs the console settings sync on its own thread and reports progress and failure through the
 * ConsoleSession base. run first requests object ids for every registry route except those grouped
 * under a channel that is not enabled, plus any added routes, and waits for the replies. Unless
 * the session is sequential, it then subscribes the event router's models in two steps, and it
 * finishes if the session is still running. The current phase is held in step, so incoming writes,
 * model changes, cancellation and timeout messages all go to whichever phase is running, while
 * completed and total drive the percentage.
 */
package blob.console3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class SettingsSync extends blob.consolesync.ConsoleSession implements blob.message2.Encoder, Runnable
{
    /**
     * Volatile because the sync thread replaces it while write, onModelChanged, notifyWaiters and
     * timeout read it, and those may run on other threads; it starts as a no-op step so early
     * callbacks do nothing.
     */
    private volatile SyncStep step;

    /**
     * Extra routes from addListener; each is requested in the id phase.
     */
    private final List<blob.app.Route> pending;
    private final blob.network2.DeviceClient host;
    private blob.mixer37.MixerBase<?> device;
    private blob.paths.EventRouter store;
    private blob.mixer18.ChannelRegistry sink;
    private int completed = 0;
    private int total = 0;
    /**
     * Name of the running phase, shown in the timeout message.
     */
    private String phase = "";

    SettingsSync(final blob.network2.DeviceClient host)
    {
        super(18000);
        pending = new ArrayList<>();
        step = new NullSyncStep();
        this.host = host;
    }

    public final void addListener(final blob.app.Route path)
    {
        // Routes added after buildRequests has copied this list are not requested.
        pending.add(path);
    }

    final void bind(final blob.mixer17.MixerBase device, final blob.paths.EventRouter store, final blob.mixer18.ChannelRegistry sink)
    {
        this.device = device;
        this.store = store;
        this.sink = sink;
    }

    @Override
    public final void startWork()
    {
        // run executes on a new thread named sync, so startWork returns at once.
        new Thread(this, "sync").start();
    }

    @Override
    public final void run()
    {
        final long time1 = System.nanoTime();
        final List<blob.app.Route> initPaths = buildRequests();
        final long time2 = System.nanoTime();

        // A sequential session stops after the id phase.
        if (!sequential) {
            subscribeAll(initPaths);
        }

        final long time4 = System.nanoTime();

        TimeUnit.NANOSECONDS.toMillis(time4 - time1);
        TimeUnit.NANOSECONDS.toMillis(time2 - time1);

        // Only a session that is still running is finished.
        if (!isRunning()) return;
        finish();
    }

    private List<blob.app.Route> buildRequests()
    {
        phase = "requestIds";
        // Registers this as the sender's listener so write receives the id replies; notifyWaiters
        // removes it again.
        host.sender.listener = this;

        final List<blob.app.Route> initRefs = new ArrayList<>();
        final Map<Integer, List<blob.app.Route>> groupedGroups = groupByChannel(sink.getChannels());

        // Routes are grouped by getLimit, read as a channel index; for each channel whose
        // isEnabled is false, its group leaves the map and goes to the returned list instead of
        // being requested. E.g. with only channel 2 disabled, routes with limit 2 are returned and
        // those with limit 0, 1 or 9 are requested.
        for (int i = 0; i < device.channels.length; i++)
        {
            if (device.channels[i].isEnabled()) continue;

            final List<blob.app.Route> chRefs = groupedGroups.remove(i);
            if (chRefs != null) {
                initRefs.addAll(chRefs);
            }
        }

        Set<blob.app.Route> reqPaths = flattenToSet(groupedGroups);
        // A set, so a route that is both registered and added is requested once and counted once
        // in total.
        reqPaths.addAll(pending);

        total = reqPaths.size();
        completed = 0;

        step = new PendingIdsStep(host, reqPaths);
        // Blocks the sync thread until every id is answered or the step is cancelled.
        step.runStep();

        return initRefs;
    }

    private void subscribeAll(final List<blob.app.Route> initPaths)
    {
        phase = "subscribe";

        // Copies the handlers into a new list, so the filtering below does not touch the router's
        // own map.
        final List<blob.model3.Model<?>> smartPaths = new ArrayList<>(store.getUnmanagedHandlers().values());

        // Drop the models that live under the routes passed in.
        for (blob.app.Route ref : initPaths) {
            final String labelPrefix = ref.getLabel() + "/";
            blob.util.CollectionUtils.removeIf(smartPaths, m -> m.getLabel().startsWith(labelPrefix));
        }

        // These models are not filtered by the routes above; total counts them as well.
        final List<blob.model3.Model<?>> dumbPaths = store.immediate;

        // The progress percentage is based on both the filtered and the unfiltered models.
        total = smartPaths.size() + dumbPaths.size();
        completed = 0;

        phase = "subscribe1";
        // The filtered models are subscribed in order via runSync, then the immediate list
        // unordered via syncAll.
        step = new SubscribeStep(host, smartPaths, true);
        step.runStep();

        phase = "subscribe2";
        step = new SubscribeStep(host, dumbPaths, false);
        step.runStep();
    }

    private static Set<blob.app.Route> flattenToSet(final Map<Integer, List<blob.app.Route>> map)
    {
        final Set<blob.app.Route> result = new HashSet<>();
        for (List<blob.app.Route> list : map.values()) {
            result.addAll(list);
        }
        return result;
    }

    private static Map<Integer, List<blob.app.Route>> groupByChannel(final List<blob.app.Route> paths)
    {
        final Map<Integer, List<blob.app.Route>> map = new HashMap<>();

        for (blob.app.Route ref : paths)
        {
            // Keyed by getLimit; routes keep their registry order within each list.
            List<blob.app.Route> list = map.get(ref.getLimit());
            if (list == null)
            {
                list = new ArrayList<>();
                map.put(ref.getLimit(), list);
            }
            list.add(ref);
        }
        return map;
    }

    @Override
    public final void notifyWaiters()
    {
        // Cancelling ends the current step's wait, and detaching the listener stops further
        // replies reaching write.
        step.cancel();
        host.sender.listener = null;
    }

    public final void onModelChanged(final blob.model3.Model<?> snapshot)
    {
        if (!isRunning()) return;

        // Each changed model counts as one completed item, even in the id phase, where the step
        // ignores models.
        step.onMessage(snapshot);
        updateProgress();
        flush();
    }

    @Override
    public final void write(final blob.message2.Message packet, final int id, final int value)
    {
        // Each write from the sender counts as one completed item.
        step.write(packet, id, value);
        completed++;
        flush();
    }

    @Override
    public final void timeout()
    {
        stopSession();
        // E.g. requestIds with 3 of 10 done, followed by the step's own description of what is
        // still pending.
        fail("Console did not reply during " + phase + "\n" +
                "(" + completed + " of " + total + ", " +
                step.describe() + ")");
    }

    private void updateProgress()
    {
        completed++;
        // Percentage of total: 3 of 12 gives round(25.0) = 25.
        setProgress(Math.round((completed * 100.0f) / total));
    }

    /**
     * Placeholder step used before the first real phase; every callback is a no-op.
     */
    static final class NullSyncStep extends SyncStep
    {
        NullSyncStep()
        {
            super(null);
        }

        @Override
        public final void runStep()
        {

        }

        @Override
        protected final void onMessage(final blob.model3.Model<?> message)
        {

        }

        @Override
        public final String describe()
        {
            return null;
        }

        @Override
        public final void write(final blob.message2.Message packet, final int id, final int value)
        {

        }
    }

    /**
     * Base for one sync phase: runStep does the work on the sync thread, cancel clears active to
     * end it, and lock guards the subclass state shared with callbacks.
     */
    abstract static class SyncStep implements blob.message2.Encoder
    {
        final Object lock;
        final blob.network2.DeviceClient host;

        boolean active;

        private SyncStep(final blob.network2.DeviceClient $host)
        {
            active = true;
            lock = new Object();
            host = $host;
        }

        public abstract void runStep();

        public void cancel()
        {
            active = false;
        }

        protected abstract void onMessage(final blob.model3.Model<?> p0);

        public abstract String describe();
    }

    static final class PendingIdsStep extends SyncStep
    {
        /**
         * Ids still awaiting a reply, filled from each route's getKind; routes sharing a kind
         * share one entry.
         */
        final Set<Integer> pendingIds;
        private final Set<blob.app.Route> items;

        private PendingIdsStep(final blob.network2.DeviceClient $conn, final Set<blob.app.Route> $items)
        {
            super($conn);
            pendingIds = new HashSet<>();
            items = $items;

            for (blob.app.Route rt : items) {
                pendingIds.add(rt.getKind());
            }
        }

        @Override
        public final void runStep()
        {
            // Request each one in turn.
            for (blob.app.Route rt : items) {
                // A cancel while sending stops further requests and skips the wait.
                if (!active) return;
                host.sender.sendRequest(rt);
            }

            waitUntilDrained();
        }

        // Waits until every requested id has been answered or the step is cancelled.
        private void waitUntilDrained()
        {
            // Polls every 400 ms rather than waiting on the lock; an interrupt ends the wait
            // early.
            while (active) {
                synchronized (lock) {
                    if (pendingIds.isEmpty()) return;
                }

                try {
                    Thread.sleep(400);
                }
                catch (InterruptedException ex) {
                    return;
                }
            }
        }

        @Override
        public final void write(final blob.message2.Message packet, final int id, final int value)
        {
            synchronized (lock) {
                // Each reply removes its id; an id that is not pending is ignored.
                if (pendingIds.remove(id)) {
                    return;
                }
            }
        }

        @Override
        protected final void onMessage(final blob.model3.Model<?> message)
        {

        }

        @Override
        public final String describe()
        {
            synchronized (lock)
            {
                // Lists at most four ids, one per line, each by the label of the first route of
                // that kind, or by the number if no route matches.
                String str = pendingIds.size() + " object ids pending";
                str += ": ";

                int i = 0;
                for (Integer id : pendingIds)
                {
                    String name = String.valueOf(id);
                    for (blob.app.Route ref : items)
                    {
                        if (id.intValue() == ref.getKind())
                        {
                            name = ref.getLabel();
                            break;
                        }
                    }

                    str += name + "\n";

                    if (++i <= 3) continue;
                    break;
                }
                return str;
            }
        }
    }

    static final class SubscribeStep extends SyncStep
    {
        final boolean ordered;
        private final blob.consolesync.SyncTask reader;

        private SubscribeStep(final blob.network2.DeviceClient $conn, final List<blob.model3.Model<?>> $items, final boolean ordered)
        {
            super($conn);

            // Each request the task marks in flight is also sent to the console through onRequest,
            // with this step's ordering.
            this.reader = new blob.consolesync.SyncTask(18000, 60)
            {
                @Override
                public final void markInFlight(final String str)
                {
                    super.markInFlight(str);
                    final boolean order = ordered;
                    onRequest(str, order);
                }
            };
            this.ordered = ordered;

            reader.loadFromList($items);
        }

        @Override
        public final void runStep()
        {
            // Unordered steps hand everything to syncAll; ordered ones use runSync.
            if (!ordered) reader.syncAll();
            else reader.runSync();
        }

        @Override
        public final void cancel()
        {
            super.cancel();
            // Also stops the task's own session, so its requests end with the step.
            reader.stopSession();

        }

        final void onRequest(String propertyName, boolean ordered)
        {
            // Splits at the first slash only: Mix/12 gives route Mix and property 12; a name
            // without a slash is ignored.
            final String[] parts = propertyName.split("/", 2);
            if (parts.length < 2) {
                return;
            }

            final String nodeName = parts[0];
            final int propertyId = Integer.parseInt(parts[1]);

            blob.app.Route ref = host.sender.stats.findByName(nodeName);
            if (ref == null) return;

            // A route with a negative status is skipped and no command is sent.
            final int idx = ref.getStatus();
            if (idx < 0) return;
            host.sender.sendCommand(ref.getKind(), idx, propertyId, propertyId, false, ordered);
        }

        @Override
        public final void write(final blob.message2.Message packet, final int id, final int value)
        {

        }

        @Override
        public final void onMessage(final blob.model3.Model<?> message)
        {
            // Passes the changed model to the task, which marks it done.
            reader.markDone(message);
        }

        @Override
        public final String describe()
        {
            return reader.describeState();
        }
    }
}
