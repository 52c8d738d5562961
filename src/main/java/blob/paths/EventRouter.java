/*
 * Routes incoming tagged values to handler models that are registered by label, and runs named
 * actions through a list of bindings. A handler is dispatched with a priority of 0, 1 or 2. Each
 * level puts it in the label map; 1 also lists it as deferred, and 2 lists it as immediate as
 * well. The start, stop, idle, encode and isActive members are defaults that subclasses override.
 */
package blob.paths;

import blob.binding.Binding;
import blob.connection.BaseConnection;
import blob.crash.CrashHandler;
import blob.adapter2.DataAdapter;
import blob.devson.DevsonException;
import blob.tree2.TaggedValue;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.model3.ObservableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventRouter implements Dispatcher {
    protected BaseConnection<?, ?> target;
    /**
     * One model per label; adding a second model with the same label replaces the first.
     */
    protected final Map<String, Model<?>> handlersById = new HashMap<>();
    protected final Map<String, ObservableList<?>> tasksById = new HashMap<>();
    /**
     * Searched in order by key; sendMessage and invokeAction act on the first match only.
     */
    public final List<Binding<?>> actions = new ArrayList<>();
    final List<Model<?>> deferred = new ArrayList<>();
    public final List<Model<?>> immediate = new ArrayList<>();
    public static boolean debugMode;
    /** State flags, by number, that open pages and popups set and clear again when they close. */
    private final BitSet states = new BitSet();

    public EventRouter() {
    }

    public void bind(BaseConnection<?, ?> connection, MixerBase<?> target) {
        this.target = connection;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void addHandler(Model<?> fw) {
        // put returns the model this label held before, if any, which the new one replaces.
        Model<?> handler = this.handlersById.put(fw.getLabel(), fw);
        if (handler != null) {
            handler.getLabel();
        }
    }

    @Override
    public void dispatch(Model<?> handler, int priority) {
        // Priority 2 adds the handler to immediate, then does all of priority 1. Priority 1 lists
        // it as deferred and registers it. Priority 0 only registers it. Any other value does
        // nothing.
        if (priority == 2) {
            this.immediate.add(handler);
            this.dispatch(handler, 1);
        } else if (priority == 1) {
            this.deferred.add(handler);
            this.addHandler(handler);
        } else if (priority == 0) {
            this.addHandler(handler);
        }

    }

    public void addTask(ObservableList<?> fw) {
        ObservableList<?> handler = this.tasksById.put(fw.getName(), fw);
    }

    public final void addAction(Binding<?> action) {
        this.actions.add(action);
    }

    public final void sendMessage(String key, String value) {
        Iterator<Binding<?>> iterator = this.actions.iterator();

        while(iterator.hasNext()) {
            Binding<?> binding = iterator.next();
            if (binding.key.equals(key)) {
                try {
                    // The first binding with the key loads the value and the search stops; load
                    // failures come back as RuntimeException, and a key with no binding is
                    // ignored.
                    binding.load(value);
                    return;
                } catch (DevsonException | IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }

    }

    public void invokeAction(String key, Object value) {
        Iterator<Binding<?>> iterator = this.actions.iterator();

        while(iterator.hasNext()) {
            Binding action = iterator.next();
            if (action.key.equals(key)) {
                // The handler receives the value and this router.
                action.handler.exec(value, this);
                return;
            }
        }

    }

    public Model<?> applyValue(TaggedValue event) {
        // An unknown name gives null.
        Model<?> model = this.handlersById.get(event.name);
        if (model == null) {
            if (debugMode) {
                return null;
            }

            return null;
        } else {
            try {
                model.setTag(event);
            } catch (Throwable thrown) {
                // Any Throwable from setTag goes to CrashHandler and is printed, and the model is
                // still returned.
                Throwable t = thrown;
                CrashHandler.handleThrowable(t);
                t.printStackTrace();
            }

            return model;
        }
    }

    public <T> void onAdded(Model<T> fw) {
    }

    public <T> void processWithPriority(Model<T> fw, int priority) {
        this.onAdded(fw);
    }

    public Map<String, Model<?>> getHandlers() {
        // Returns the live map, not a copy.
        return this.handlersById;
    }

    public final BitSet getStates() {
        return this.states;
    }

    public final Map<String, ObservableList<?>> getTasks() {
        return this.tasksById;
    }

    public final Map<String, Model<?>> getUnmanagedHandlers() {
        // A copy of the handlers minus every label held by a deferred handler. If A is dispatched
        // at 0 and B at 1, only A remains.
        Map<String, Model<?>> unmanaged = new HashMap<>(this.handlersById);

        Model<?> handler;
        for(Iterator<Model<?>> iterator = this.deferred.iterator(); iterator.hasNext(); unmanaged.remove(handler.getLabel())) {
            handler = iterator.next();
        }

        return unmanaged;
    }

    public byte[] encode(DataAdapter reorderWrapper) {
        return new byte[0];
    }

    public boolean isActive() {
        return false;
    }

    public void onIdle() {
    }
}
