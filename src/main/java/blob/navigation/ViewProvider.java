/*
 * Navigation menu that resolves the name "openView" to a new EffectsMenuBuilder for its context.
 * Every other name goes to the inherited lookup.
 */
package blob.navigation;

import blob.control4.Control;
import blob.mixservice.ServiceContext;
import blob.nav2.NavMenu;
import blob.presenters.EffectsMenuBuilder;

public final class ViewProvider extends NavMenu {

    public ViewProvider(ServiceContext context) {
        super(context);
    }

    @Override
    public final Control resolveName(String name) {
        // Calling equals on the literal means a null name reaches the superclass instead of
        // throwing here.
        if ("openView".equals(name)) {
            return new EffectsMenuBuilder(this.context);
        }
        return super.resolveName(name);
    }
}
