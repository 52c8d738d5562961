/*
 * Supplies a StringTable over a Route with its name, title and path, each fetched by labelFor
 * under its own fixed numeric key.
 */
package blob.label;

import blob.app.Route;
import blob.addresses.StringTable;

public final class LabelResources extends StringTable {
    public LabelResources(Route route) {
        super(route);
    }

    @Override
    public final String getName() {
        return this.labelFor(4096);
    }

    @Override
    public final String getTitle() {
        return this.labelFor(4108);
    }

    @Override
    public final String getPath() {
        return this.labelFor(260);
    }
}
