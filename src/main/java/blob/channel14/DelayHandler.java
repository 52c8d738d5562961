/*
 * Handles the "delay" section with no tag; its filter answers false for non-leaf items and for
 * effective category 16, and true for the rest.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

/**
 * delay section: persistent items except type 16
 */
final class DelayHandler extends ChannelPresetHandler {
    DelayHandler(PresetBase base) {
        super(base, "delay", null);
    }

    @Override
    public final FilteredItemVisitor<Node2> createObserver(String path) {
        FilteredItemVisitor<Node2> u = super.createObserver(path);
        u.addFilter((name, item) -> {
            if (!item.isLeaf() || item.getEffectiveCategory() == 16)
                return false;
            return true;
        });
        return u;
    }
}
