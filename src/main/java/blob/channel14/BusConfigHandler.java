/*
 * Handles the "gCfg" preset section with no tag, narrowing the inherited observer with one filter
 * that answers false for non-leaf items and for items whose effective category is 30, and true for
 * every other item.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

/**
 * bus config: persistent items except type 30
 */
final class BusConfigHandler extends ChannelPresetHandler {
    BusConfigHandler(PresetBase base) {
        super(base, "gCfg", null);
    }

    @Override
    public final FilteredItemVisitor<Node2> createObserver(String path) {
        FilteredItemVisitor<Node2> u = super.createObserver(path);
        u.addFilter((name, item) -> {
            int protocolParamId = item.getEffectiveCategory();
            if (!item.isLeaf() || protocolParamId == 30)
                return false;
            return true;
        });
        return u;
    }
}
