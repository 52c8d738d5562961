/*
 * Contract for registering handler models and tasks, dispatching handlers by priority, and
 * invoking named actions.
 */
package blob.paths;

import blob.model3.Model;
import blob.model3.ObservableList;

public interface Dispatcher {
    void addHandler(Model<?> handler);

    void dispatch(Model<?> handler, int priority);

    void addTask(ObservableList<?> task);

    void invokeAction(String key, Object value);

    boolean isActive();
}
