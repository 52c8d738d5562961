package blob.paths;

import blob.model3.Model;

/**
 * Takes in models as handlers and sends them on at a given priority.
 */
public interface Dispatcher {
    void addHandler(Model<?> handler);

    void dispatch(Model<?> handler, int priority);
}
