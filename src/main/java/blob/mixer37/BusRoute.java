/*
 * Turns a route into a LayerSpec message: the saved state of its source layer item, or an empty
 * spec when there is none, stamped with the route's kind.
 */
package blob.mixer37;

import blob.items.ItemFactory;
import blob.layers.LayerItem;
import blob.spec.LayerSpec;

public final class BusRoute {
    public static final Integer KIND_LOCAL = 0;
    public static final Integer KIND_REMOTE = 1;
    public BusRoute(int kind) {
        this.kind = kind;
    }
    public BusRoute(LayerItem node) {
        kind = KIND_LOCAL;
        this.source=node;
    }
    public LayerItem source;
    public final int kind;

    public final LayerSpec buildMessage(ItemFactory context) {
        LayerSpec message;
        if (source != null) {
            message = source.save(context);
        } else {
            message = new LayerSpec();
        }
        // Set after save, so the route's kind replaces any kind the saved spec carried.
        message.kind = kind;
        return message;
    }
}
