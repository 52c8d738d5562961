/*
 * Navigation menu that answers the "openView" id with a new SnapshotMenu and leaves every other id
 * to the base class.
 */
package blob.router;

import blob.control4.Control;
import blob.nav2.NavMenu;
import blob.mixservice.ServiceContext;
import blob.snapshotmenu.SnapshotMenu;

public final class OpenViewRouter extends NavMenu {
    public OpenViewRouter(final ServiceContext context) {
        super(context);
    }

    @Override
    public final Control resolveName(final String id) {
        if ("openView".equals(id)) {
            return new SnapshotMenu(context);
        }
        return super.resolveName(id);
    }
}
