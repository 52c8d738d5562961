/*
 * Passes control creation and entry listing on to the provider that the console returns for the
 * given context. resolve reads the name from the config's key field, using the empty string when
 * the field is absent.
 */
package blob.registry2;

import blob.devson.JsonObject;
import blob.control4.Control;
import blob.mixservice.ServiceContext;

public class DefaultControlSource implements ControlProvider {

    protected final ControlProvider delegate;
    protected final ServiceContext context;

    public DefaultControlSource(ServiceContext ctx) {
        this.context = ctx;
        this.delegate = ctx.getConsole().resolveFor(ctx);
    }

    @Override
    public final Control resolve(JsonObject cfg) {
        return resolveName(cfg.getString("key", ""));
    }

    @Override
    public Control resolveName(String name) {
        return delegate.resolveName(name);
    }

    @Override
    public EntryList getEntries() {
        return delegate.getEntries();
    }
}
