/*
 * Runs preset load requests off the event bus and reports their progress: post hands each task to
 * the asset loader's executor unless a load is in progress, and the task reads, applies and
 * reports through a ListenerGroup that includes this controller. The callbacks switch mode between
 * complete and running on the bus and forward the mode and percent to registered
 * ProgressListeners. LoadTask reads the preset data and then delegates to ApplyTask, which maps
 * each loader failure to a single listener callback.
 */
package blob.sync5;

import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixservice.MixService;
import blob.session5.SessionManager;
import blob.settings3.SettingsException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class SyncController implements StateListener, PresetListener {

    public interface ProgressListener {
        void onProgress(int mode, int percent);
    }

    /**
     * Guarded by this; setMode copies it under the lock before iterating on the bus thread.
     */
    private final List<ProgressListener> listeners = new ArrayList<>();
    private final MixService device;

    public SyncController(MixService device) {
        this.device = device;
        // Registers this controller with the device's event queue.
        device.eventQueue.addListener(this);
    }

    public final PresetStore snapshot() {
        return PresetStore.getInstance(device.storage.readyRoot());
    }

    private static final int STATE_COMPLETE = 0;
    private static final int STATE_RUNNING = 1;

    /**
     * Only read and written inside tasks offered to device.bus, in post and setMode.
     */
    private int mode = STATE_COMPLETE;

    @Override
    public final void onStateChanged(TransitionPair state, Object msg) {
        if (state.enteredPhase(DownState.CONNECTION_LOST))
            return;
    }

    public final void addListener(ProgressListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    public final void removeListener(ProgressListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    public final void enqueueLoad(PresetStore session, PresetLoader instance, Preset request, PresetListener listener) {
        // The ListenerGroup lets this controller follow progress and completion alongside the
        // caller's listener, which it precedes.
        post(new LoadTask(session, instance, request, new ListenerGroup(this, listener)));
    }

    public final void enqueueLoadWithListener(PresetStore session, PresetLoader instance, Preset request, JsonObject data, PresetListener listener) {
        // Skips reading: the given data is applied directly.
        post(new ApplyTask(session, instance, request, new ListenerGroup(this, listener), data));
    }

    public final void post(Runnable task) {
        device.bus.offerTask(() -> {
            // A request arriving while a load reports progress is dropped, not queued.
            if (mode == STATE_RUNNING) {
                return;
            }
            // The mode check runs on the bus, but the task itself runs on the executor.
            SessionManager.AssetLoader.getExecutor().submit(task);
        });
    }

    @Override
    public final void onRefresh() {
        setMode(STATE_COMPLETE, 0);
    }

    @Override
    public final void onPresetLoaded(StatusMessage message) {
        // loading complete: remove loading state
        setMode(STATE_COMPLETE, 0);
        // Success and removal both reset the mode and route the message the same way; only the
        // caller's own listener sees the difference.
        device.router.notifyAdded(12, message, this);
    }

    @Override
    public final void onPresetRemoved(StatusMessage message) {
        setMode(STATE_COMPLETE, 0);
        device.router.notifyAdded(12, message, this);
    }

    @Override
    public final void onPercent(int percent) {
        setMode(STATE_RUNNING, percent);
    }

    private void setMode(int newMode, int value) {
        // The listener list is copied under the lock so adds and removes from other threads can't
        // disturb the iteration, and callbacks then run outside the lock.
        device.bus.offerTask(() -> {
            mode = newMode;
            List<ProgressListener> copy;
            synchronized (this) {
                copy = new ArrayList<>(listeners);
            }
            for (ProgressListener l : copy)
                l.onProgress(newMode, value);
        });
    }

    public static final class LoadTask implements Runnable {
        final PresetLoader loader;
        final PresetListener listener;
        final Preset request;
        final PresetStore target;

        public LoadTask(PresetStore target, PresetLoader loader, Preset request, PresetListener listener) {
            this.loader = loader;
            this.listener = listener;
            this.request = request;
            this.target = target;
        }

        @Override
        public final void run() {
            JsonObject data;
            try {
                // A read failure is reported through onPresetRemoved, which also returns the mode
                // to complete.
                data = loader.readSettings(request);
            } catch (IOException e) {
                listener.onPresetRemoved(new StatusMessage("Load failed", e.getMessage()));
                return;
            }
            // Runs on the same thread and passes on the same listener.
            new ApplyTask(target, loader, request, listener, data).run();
        }
    }

    public static final class ApplyTask implements blob.progress.ProgressListener, Runnable {
        final PresetLoader loader;
        final PresetListener listener;
        final Preset request;
        final JsonObject data;
        final PresetStore target;

        public ApplyTask(PresetStore target, PresetLoader loader, Preset request, PresetListener listener, JsonObject data) {
            this.loader = loader;
            this.listener = listener;
            this.request = request;
            this.data = data;
            this.target = target;
        }

        @Override
        public final void run() {
            try {
                // The task passes itself as the progress listener, so loader percentages reach
                // listener.onPercent.
                loader.loadInto(data, this);
            } catch (SettingsException e) {
                // stored format is outdated; update it
                try {
                    // After a successful reload it falls through to onRefresh, as on success; with
                    // ProgressiveLoader all tracks were already applied before this exception.
                    target.reloadPreset(data, request);
                } catch (IOException ioe) {
                    listener.onPresetLoaded(new StatusMessage("Migration error", "Could not update file format"));
                    return;
                }
            } catch (PresetException e) {
                String error = e.getMessage();
                // Warnings end the load through onPresetLoaded, the same callback as a completed
                // load.
                listener.onPresetLoaded(new StatusMessage("Warnings", error));
                return;
            } catch (TimeoutException e) {
                listener.onPresetRemoved(new StatusMessage("Sync failed", e.getMessage()));
                return;
            } catch (DevsonException e) {
                listener.onPresetRemoved(new StatusMessage("Invalid data", e.getMessage()));
                return;
            } catch (InterruptedException e) {
                // Interruption ends quietly with onRefresh, exactly like success.
                listener.onRefresh();
                return;
            }
            // no errors
            listener.onRefresh();
        }

        @Override
        public final void onPercent(int percent) {
            listener.onPercent(percent);
        }
    }

    /**
     * Forwards each callback to every member in array order; both enqueue methods put the
     * controller first, so its setMode task is offered before the caller's callback runs.
     */
    static final class ListenerGroup implements PresetListener {
        private final PresetListener[] listeners;

        ListenerGroup(PresetListener... listeners) {
            this.listeners = listeners;
        }

        @Override
        public final void onRefresh() {
            for (PresetListener l : listeners)
                l.onRefresh();
        }

        @Override
        public final void onPresetLoaded(StatusMessage message) {
            for (PresetListener l : listeners)
                l.onPresetLoaded(message);
        }

        @Override
        public final void onPresetRemoved(StatusMessage message) {
            for (PresetListener l : listeners)
                l.onPresetRemoved(message);
        }

        @Override
        public final void onPercent(int percent) {
            for (PresetListener l : listeners)
                l.onPercent(percent);
        }
    }
}
