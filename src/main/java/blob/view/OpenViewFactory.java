/*
 * Navigation menu that answers the id "openView" with a new presets view on its own context and
 * passes every other id to the base menu.
 */
package blob.view;

import blob.mixservice.ServiceContext;
import blob.nav2.NavMenu;
import blob.qudrive.QuDrivePresets;
import blob.control4.Control;

public final class OpenViewFactory extends NavMenu {
    public OpenViewFactory(ServiceContext cs) {
        super(cs);
    }

    @Override
    public final Control resolveName(String id) {
        if ("openView".equals(id)) {
            return new QuDrivePresets(this.context);
        }
        return super.resolveName(id);
    }
}
