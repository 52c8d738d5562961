/*
 * Collects only error messages from logging, keeping up to 25 timestamped entries in arrival
 * order. It notifies the event sink after each one so a listener can read the list again. Debug,
 * info and event calls are dropped.
 */
package blob.core;

import blob.events.EventDispatcher;
import blob.events.EventSink;
import blob.log.LogSink;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Error sink. Keeps the most recent log errors and notifies the attached listener.
 */
public final class ErrorLog implements LogSink {

    /**
     * Single entry log for errors
     */
    public static final class Entry {
        public final long timestamp;
        public final String message;

        public Entry(long timestamp, String message) {
            this.timestamp = timestamp;
            this.message = message;
        }
    }

    private final EventSink listener;

    public final LinkedList<Entry> entries = new LinkedList<>();

    public ErrorLog(EventDispatcher listener) {
        this.listener = listener;
    }

    @Override
    public void error(String tag, String message) {
        // Removing one entry before each add holds the list at 25, as long as entries are added
        // only here. For example, with 25 stored entries, the oldest goes and the new one becomes
        // the 25th.
        if (entries.size() >= 25) {
            try {
                entries.removeFirst();
            } catch (NoSuchElementException ignored) {
            }
        }

        entries.add(new Entry(System.currentTimeMillis(), "Error - " + tag + ": " + message));
        listener.notifyRemoved(4, this, this);
    }

    @Override
    public void debug(String tag, String message) {
    }

    @Override
    public void info(String tag, String message) {
    }

    @Override
    public void event(int requestId, int status) {
    }
}
