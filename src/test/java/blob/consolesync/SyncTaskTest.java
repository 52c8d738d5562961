package blob.consolesync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.platform.AppEnvironment;
import blob.session5.SessionManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A console sync asks for each key once, never more than maxParallel unanswered, asks for more as replies come and is done when none is left; sequential, it asks for all and is done at once; a timeout fails it with what is left. */
class SyncTaskTest {

    /** Asks for each key it marks, as remote3.CommandRecorder sends a get per key. */
    static final class Requests extends SyncTask {
        final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
        final List<String> all = new CopyOnWriteArrayList<>();
        int answered;
        int mostOpen;
        volatile Thread thread;

        Requests(int maxFlying) {
            super(8000, maxFlying);
        }

        @Override
        public void markInFlight(String key) {
            super.markInFlight(key);
            thread = Thread.currentThread();
            asked.add(key);
            all.add(key);
            mostOpen = Math.max(mostOpen, all.size() - answered);
        }
    }

    static final class Events implements SessionListener {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final CountDownLatch ended = new CountDownLatch(1);

        public void onProgress(int progress) { seen.add("" + progress); }
        public void onDone() { seen.add("done"); ended.countDown(); }
        public void onError(String message) { seen.add(message); ended.countDown(); }
    }

    @BeforeAll
    static void engine() {
        if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the error timer's executor
    }

    private static Map<String, Model<?>> handlers(int n) {
        Map<String, Model<?>> map = new HashMap<>();
        for (int i = 0; i < n; i++) map.put("k" + i, DataAdapter.ofNamed(0, "k" + i));
        return map;
    }

    @Test
    void asksAtMostMaxParallelAndMoreAsRepliesComeUntilAllWereAsked() throws InterruptedException {
        Map<String, Model<?>> handlers = handlers(5);
        Requests sync = new Requests(2);
        Events events = new Events();
        sync.addListener(events);
        sync.loadFromMap(handlers); // as remote3.RemoteSession loads its session's handlers
        sync.startSession(true);
        while (events.ended.getCount() > 0) {
            String first = sync.asked.poll(5, TimeUnit.SECONDS);
            if (first == null) break;
            List<String> replies = new ArrayList<>(List.of(first));
            synchronized (sync) {
                sync.asked.drainTo(replies);
                for (String key : replies) {
                    sync.answered++;
                    sync.markDone(handlers.get(key)); // as a get reply arrives
                }
            }
        }
        assertTrue(events.ended.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("0", "40", "80", "100", "done"), events.seen);
        assertEquals(handlers.keySet(), new HashSet<>(sync.all));
        assertEquals(5, sync.all.size());
        assertEquals(2, sync.mostOpen);
        assertFalse(sync.isRunning());
    }

    @Test
    void anEmptySetIsDoneAtOnce() throws InterruptedException {
        Requests sync = new Requests(2);
        Events events = new Events();
        sync.addListener(events);
        sync.loadFromMap(handlers(0)); // a session with no handlers
        sync.startSession(false);
        assertTrue(events.ended.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("done"), events.seen);
        assertTrue(sync.all.isEmpty());
    }

    @Test
    void sequentialAsksForAllAtOnceAndATimeoutTellsWhatIsLeft() throws InterruptedException {
        Requests all = new Requests(2);
        Events allEvents = new Events();
        all.addListener(allEvents);
        all.loadFromList(new ArrayList<>(handlers(3).values()));
        all.setSequential(true);
        all.startSession(false);
        assertEquals(3, all.all.size());
        assertEquals(List.of("done"), allEvents.seen);

        Requests slow = new Requests(2);
        Events slowEvents = new Events();
        slow.addListener(slowEvents);
        slow.loadFromMap(handlers(5));
        slow.startSession(false);
        assertNotNull(slow.asked.poll(5, TimeUnit.SECONDS));
        assertNotNull(slow.asked.poll(5, TimeUnit.SECONDS));
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (slow.thread.getState() != Thread.State.WAITING && System.nanoTime() < end) Thread.onSpinWait(); // for a reply
        slow.timeout(); // as the error timer fires
        slow.thread.join(5000);
        assertFalse(slow.thread.isAlive());
        assertTrue(slowEvents.ended.await(5, TimeUnit.SECONDS));
        String error = slowEvents.seen.get(slowEvents.seen.size() - 1);
        assertTrue(error.startsWith("Console did not reply during sync\n(pending: 3, probe: k"), error);
        assertFalse(slow.isRunning());
    }
}
