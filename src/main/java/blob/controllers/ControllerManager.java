/*
 * Keeps the ordered list of controls and the listeners that are told when controls are added,
 * removed or changed. Changes to the list and listener calls mostly run as tasks on the executor's
 * event bus, so they happen one at a time in submission order; reads such as lookups, start/stop
 * and refresh run on the caller's thread. A running flag decides whether newly added controls are
 * started. New controls come from a ControlFactory built from the executor and the device slots.
 * Settings round-trip through JSON: controls are saved in list order with three layer values, and
 * loading stops everything, rebuilds or reloads each control and restarts only if it was running
 * before.
 */
package blob.controllers;

import blob.util2.Promise;
import blob.control3.Button;
import blob.control3.Control;
import blob.control3.ControlFactory;
import blob.control3.ControlList;
import blob.control3.Fader;
import blob.control3.RotaryControl;
import blob.device.MidiDevice2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.module.SurfaceModule;
import blob.surface.SurfaceBase;
import blob.util.StringUtils;
import blob.layers.LayerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Controller collection
 */
public final class ControllerManager {
    /**
     * Controllers
     */
    public final ControlList controllers = new ControlList();

    /**
     * List of mapping listeners
     */
    private final List<ControllerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Supplies the event bus that serialises list changes and, through its surface field, the
     * layer values that are saved and loaded.
     */
    public final SurfaceModule executor;

    /**
     * Handed to every ControlFactory created here.
     */
    private final MidiDevice2 slots;

    /**
     * Set by startAll and cleared by stopAll; addController starts a new control only while it is
     * true.
     */
    private boolean running;

    public ControllerManager(final SurfaceModule executor, final MidiDevice2 slots) {
        this.executor = executor;
        this.slots = slots;
    }

    public final void startAll() {
        running = true;

        for (final Control controller : controllers) {
            controller.start();
        }
    }

    public final void stopAll() {
        running = false;

        for (Control c : controllers) {
            c.stop();
        }
    }

    /**
     * The promise completes once the event bus has run the add; the copy-on-write list lets
     * notification loops iterate over a snapshot.
     */
    public final Promise<Void> addListener(final ControllerListener listener) {
        return executor.getEventBus().submitValue(() -> {
            listeners.add(listener);
            return null;
        });
    }

    public final Promise<Void> removeListener(final ControllerListener listener) {
        return executor.getEventBus().submitValue(() -> {
            listeners.remove(listener);
            return null;
        });
    }

    /**
     * Return an element by index
     *
     * @param index
     *         index in the list
     *
     * @return mapping controller, or null if the index is out of range
     */
    @Deprecated
    public final Control getController(final int index) {
        // Negative and past-the-end indexes both give null instead of throwing.
        return index < 0 || index >= controllers.size() ? null : controllers.get(index);
    }

    /**
     * Tries to find a controller in the list by name
     *
     * @param name
     *         Name to search for
     *
     * @return controller, if found in list
     */
    public final Control findController(final String name) {
        for (final Control controller : controllers) {
            if (controller.getName().equals(name)) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Finds a controller by its UID; null if none has it.
     */
    public final Control lookup(final String uid) {
        for (final Control controller : controllers) {
            // A null uid never matches, not even controls without a uid, so lookup(null) returns
            // null.
            if (uid != null && uid.equals(controller.getUid())) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Removes a controller by index
     *
     * @param index
     *         Index to remove
     *
     * @return promise (containing a null element)
     */
    public final Promise<Void> removeController(final int index) {
        // An index at or beyond the size leaves the list unchanged and the promise holds null;
        // otherwise the control is stopped before listeners hear of the removal.
        return executor.getEventBus().submitValue(() -> {
            if (index >= controllers.size()) {
                return null;
            }
            final Control c = controllers.remove(index);
            c.stop();

            for (final ControllerListener listener : listeners) {
                listener.onControllerRemoved(c);
            }
            return null;
        });
    }

    /**
     * Removes the given controller, if it is registered
     *
     * @param controller
     *         Controller to remove
     */
    public final void removeControl(final Control controller) {
        executor.getEventBus().execute(() -> {
            // The index is looked up inside the task, so it matches the list at the moment
            // removeAt runs.
            final int index = controllers.indexOf(controller);
            if (index >= 0) {
                removeAt(index);
            }
        });
    }

    /**
     * Must run on the event bus with a valid index; callers check the index before calling.
     */
    private void removeAt(final int index) {
        final Control c = controllers.remove(index);
        c.stop();

        for (final ControllerListener listener : listeners) {
            listener.onControllerRemoved(c);
        }
    }

    /**
     * Should be called when the state of a controller has changed
     *
     * @param controller
     *         Controller that has changed
     */
    public final void notifyControllerRemoved(final Control controller) {
        // Sends onControllerChanged to every listener; the list itself is not touched.
        executor.getEventBus().execute(() -> {
            for (final ControllerListener listener : listeners) {
                listener.onControllerChanged(controller);
            }
        });
    }

    /**
     * Adds a controller
     *
     * @param controller
     *         Mapping to add
     *
     * @return promise containing index of the controller object
     */
    public final Promise<Integer> addController(final Control controller) {
        // Returns the appended control's index, size minus one after the add; with three controls
        // already present it returns 3. Listeners are told before the control is started.
        return executor.getEventBus().submitValue(() -> {
            controllers.add(controller);

            for (final ControllerListener listener : listeners) {
                listener.onControllerAdded(controller);
            }
            if (running) {
                controller.start();
            }
            return controllers.size() - 1;
        });
    }

    /**
     * Flushes the pending state of all controllers
     */
    public final void refreshAll() {
        // Runs on the caller's thread, not the event bus.
        for (final Control neural : controllers) {
            neural.flushPending();
        }
    }

    public final boolean hasDuplicateName(final Control other) {
        for (final Control controller : controllers) {
            // Ignore self
            if (controller != other && controller.name.equals(other.name)) {
                return true;
            }
        }
        return false;
    }

    public final void removeAssigned() {
        // Removal runs on the executor, so each index matches the list when it is removed.
        executor.getEventBus().execute(() -> {
            // Walking from the end means a removal never shifts the indexes still to be visited;
            // with A(uid), B, C(uid) it removes index 2 and then index 0.
            for (int i = controllers.size() - 1; i >= 0; i--) {
                if (controllers.get(i).getUid() != null) {
                    removeAt(i);
                }
            }
        });
    }

    public final void removeUnassigned() {
        executor.getEventBus().execute(() -> {
            // Same backward walk, removing the controls whose uid is null.
            for (int i = controllers.size() - 1; i >= 0; i--) {
                Control controller = controllers.get(i);
                if (controller.getUid() == null) {
                    removeAt(i);
                }
            }
        });
    }

    // New controls -----------------------------------------------------------

    public final Promise<Integer> addFader() {
        // Counted on the caller's thread before the add is queued; with two Fader instances
        // present the new control is named "Fader-3".
        final int count = countFaders() + 1;
        final Control fader = new ControlFactory(executor, slots).createControlOfType(0);
        fader.name = "Fader-" + count;
        return addController(fader);
    }

    public final Promise<Integer> addRotary() {
        final int rotaries = countRotaries() + 1;
        final Control control = new ControlFactory(executor, slots).createControlOfType(1);
        control.name = "Rotary-" + rotaries;
        return addController(control);
    }

    public final Promise<Integer> addButton() {
        // Counts Button instances; the resulting number suffixes the new control's name.
        final int rotaries = countButtons() + 1;
        final Control control = new ControlFactory(executor, slots).createControlOfType(2);
        control.name = "Button-" + rotaries;
        return addController(control);
    }

    public final Promise<Integer> duplicateController(final int index, boolean external) {
        final Control referenced = controllers.get(index);
        // Copies the control by saving it to JSON and building a new control from that JSON.
        final Control replicated = new ControlFactory(executor, slots).createControl(referenced.save());
        if (replicated == null) {
            // Nothing is added when the factory cannot build the copy, and the promise resolves to
            // 0.
            return Promise.resolved(0);
        }
        // A fresh UUID keeps the copy from sharing the original's identity; the name gets an
        // incremented suffix.
        replicated.regenerateUuid();
        replicated.name = StringUtils.incrementSuffix(referenced.name);
        if (external) {
            replicated.advance();
        }
        return addController(replicated);
    }

    public final JsonObject saveSettings() {
        final JsonObject result = new JsonObject();

        // Controls are saved in list order, so loading adds them back in the same order.
        final DevsonArray array = new DevsonArray();
        for (final Control control : controllers) {
            array.add(control.save());
        }

        final LayerManager options = executor.surface;
        result.putInt("SoFConfig", options.selected);
        result.putInt("chOffset", options.cursor.offset);
        result.putInt("lSg", options.pending);
        result.putValue("controllers", array);
        return result;
    }

    public final boolean loadSettings(final SurfaceBase surface, final JsonObject result) throws DevsonException {
        // Saved locally because stopAll clears the field; it decides whether startAll runs at the
        // end.
        final boolean running = this.running;
        stopAll();

        final LayerManager options = executor.surface;

        // A missing value defaults to -3, and a stored -2 is treated the same as -3.
        int se = result.getInt("SoFConfig", -3);
        if (se == -2) {
            se = -3;
        }
        options.setSelected(se);
        // Prefers chOffset, falls back to layerOffset, then to 0.
        int key = result.getInt("chOffset", result.getInt("layerOffset", 0));
        options.cursor.setOffset(key);

        key = result.getInt("lSg", -1);
        options.select(key);

        // Becomes true if migrateConfig or any control's load reports true, and is returned to the
        // caller.
        boolean issues = false;
        try {
            final ControlFactory factory = new ControlFactory(executor, slots);
            issues |= surface.migrateConfig(result);

            // Controllers
            outer:
            for (final JsonObject config : result.getObjectArray("controllers", new JsonObject[0])) {
                final Control immediate = factory.createControl(config);
                // A null result means the entry is matched to an existing control instead: its uid
                // goes through surface.mapName and is compared with each control's uid. The match
                // loads the config and listeners get onControllerAdded. An entry with no match is
                // skipped.
                if (immediate == null) {
                    final String uid  = config.getString("uid", null);
                    final String real = surface.mapName(uid);
                    for (final Control control : controllers) {
                        String composite = control.getUid();
                        if (composite != null && composite.equals(real)) {
                            issues |= control.load(config);
                            for (final ControllerListener listener : listeners) {
                                listener.onControllerAdded(control);
                            }
                            continue outer;
                        }
                    }
                } else {
                    // Awaiting each add keeps the controls in config order before the next entry
                    // is read.
                    addController(immediate).await();
                }
            }
        } catch (final NullPointerException ex) {
            // A NullPointerException during loading is reported as a DevsonException; when any
            // exception leaves, startAll is not reached and controls stay stopped.
            ex.printStackTrace();
            throw new DevsonException("Could not load settings: " + ex.getMessage());
        }

        if (running) startAll();
        return issues;
    }

    private int countFaders() {
        int result = 0;
        for (final Control controller : controllers) {
            // instanceof also counts subclasses of Fader.
            if (controller instanceof Fader) {
                result++;
            }
        }
        return result;
    }

    private int countRotaries() {
        int result = 0;
        for (final Control controller : controllers) {
            if (controller instanceof RotaryControl) {
                result++;
            }
        }
        return result;
    }

    private int countButtons() {
        int result = 0;
        for (final Control controller : controllers) {
            if (controller instanceof Button) {
                result++;
            }
        }
        return result;
    }
}
