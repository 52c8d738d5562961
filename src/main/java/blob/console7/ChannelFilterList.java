package blob.console7;

import blob.channel14.ChannelPresetHandler;
import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

/**
 * ChannelPresetHandler that keeps the top-level "ch" and "fx" branches and
 * only those leaf items whose effective category is not one of the excluded IDs.
 */
public final class ChannelFilterList extends ChannelPresetHandler {
    /**
     * Category IDs to hide; an empty array hides nothing.
     */
    private final int[] ids;

    /**
     * A null varargs array would make the filter throw on the first leaf, so pass at least an
     * empty list.
     */
    public ChannelFilterList(PresetBase context, String[] roots, int... excludedIds) {
        super(context, roots, null);
        this.ids = excludedIds;
    }

    @Override
    public final FilteredItemVisitor<Node2> createObserver(String rootPrefix) {
        FilteredItemVisitor<Node2> fv = super.createObserver(rootPrefix);
        // Runs once per visited node; returning false drops the node.
        fv.addFilter((path, node) -> {
            blob.nodes2.Node2 parent = node.parent;
            // A parent with a null key marks a top-level child, so "ch" and "fx" branches are kept
            // even though they are not leaves.
            if (parent != null && parent.key == null) {
                if (node.key.equals("ch")) return true;
                if (node.key.equals("fx")) return true;
            }

            // Any other inner node is rejected here; only leaves reach the category test.
            if (!node.isLeaf()) return false;
            int category = node.getEffectiveCategory();
            // Linear scan, which is fine for the one or few IDs each tab passes.
            for (int c : ids) if (c == category) return false;
            return true;
        });
        return fv;
    }
}
