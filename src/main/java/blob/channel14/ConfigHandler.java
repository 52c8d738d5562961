/*
 * Handles the "cfg" section with no tag; its filter accepts any item named "link", and otherwise
 * answers false for non-leaf items and for effective categories 2 and 9.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

/**
 * channel config: keeps "link" and persistent items except types 2 and 9
 */
final class ConfigHandler extends ChannelPresetHandler {
    ConfigHandler(PresetBase base) {
        super(base, "cfg", null);
    }

    @Override
    public final FilteredItemVisitor<Node2> createObserver(String path) {
        FilteredItemVisitor<Node2> u = super.createObserver(path);
        u.addFilter((name, item) -> {
            int protocolParamId = item.getEffectiveCategory();

            // The name is checked first, so "link" passes even when it isn't a leaf or has
            // category 2 or 9.
            if (!name.equals("link")) {
                if (!item.isLeaf()
                        || protocolParamId == 2
                        || protocolParamId == 9)
                    return false;
            }
            return true;
        });
        return u;
    }
}
