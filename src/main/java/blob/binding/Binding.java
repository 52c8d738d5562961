package blob.binding;

import blob.rest.RestClientImpl;
import blob.devson.Binder;
import blob.util.Action;

import java.io.IOException;

/** Binds a key to a handler that receives objects read from JSON. */
public final class Binding<T> {
    public final String key;
    public final Class<T> type;
    public Action.Action2<T,Object> handler;
    /** Creates a binding. */
    public Binding(String key, Action.Action2<T,Object> handler,Class<T> type){
        this.key=key; this.handler=handler; this.type=type;
    }

    /** Creates an instance of the bound type from JSON and passes it to the handler. */
    public final void load(String json) throws IOException {
        // A new instance is made on every load, so the handler never receives a shared object.
        T v = RestClientImpl.newInstance(type);
        Binder.populateFromString(v,json);
        // The second handler argument is always null.
        handler.exec(v,null);
    }
}
