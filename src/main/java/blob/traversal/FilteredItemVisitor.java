/*
 * Wraps a visitor for a traversal over mixer nodes. traverse joins the added excludes, the prefix
 * and the mode into one filter, then walks the tree. Only leaves that pass reach the delegate,
 * with their paths rewritten by replacements and stripped of the prefix. Groups that pass are gone
 * into but not handed on, and an excluded group cuts off its whole subtree.
 */
package blob.traversal;

import blob.mixer34.PathUtil;
import blob.mixer34.PropertyHolder;
import blob.nodes2.Node2;

import java.util.ArrayList;
import java.util.List;

public final class FilteredItemVisitor<T extends blob.mixer34.Node2> implements TreeTraversal.ItemVisitor {

    /**
     * Holds every node seen with a replaces value. It is never cleared, so entries carry over from
     * one traverse call to the next.
     */
    private final List<Node2> replaceNodes = new ArrayList<>();
    private final ExcludeFilter.CompositeFilter excludes = new ExcludeFilter.CompositeFilter();
    private TreeTraversal.ItemVisitor<T> delegate;
    private ExcludeFilter activeFilter = new ExcludeFilter.CompositeFilter();
    public String prefix;
    // 1 drops leaves that are not mirrored upward, 0 drops mirrored ones, other values keep both
    public int mode = 2;
    public boolean applyReplacements;

    public final void addFilter(ExcludeFilter filter) {
        excludes.addFilter(filter);
    }

    public final void traverse(T node, TreeTraversal.ItemVisitor<T> delegate) {
        this.delegate = delegate;
        TreeTraversal itemVisitor = new TreeTraversal.ItemTraversal<>();
        // A new composite is built on each call and stored in the field below, so filters added
        // between calls take effect on the next traverse.
        ExcludeFilter.CompositeFilter activeFilter = new ExcludeFilter.CompositeFilter();
        activeFilter.addFilters(excludes);
        if (prefix != null) {
            final String[] folders = prefix.split("\\.");
            // A path is kept only when PathUtil.containsInOrder accepts it with the prefix's
            // dot-separated parts.
            activeFilter.addFilter((path, node2) -> {
                if (!PathUtil.containsInOrder(path, folders)) {
                    return true;
                }
                return false;
            });
        }
        if (mode == 1) {
            activeFilter.addFilter((path, node2) -> {
                // isNotMirroredUpward is true when the node or an ancestor has the mirrored bit,
                // so this drops leaves with no mirrored bit anywhere on their chain.
                if (node2.isLeaf() && !node2.isNotMirroredUpward()) {
                    return true;
                }
                return false;
            });
        } else if (mode == 0) {
            activeFilter.addFilter((path, node2) -> {
                if (node2.isLeaf() && node2.isNotMirroredUpward()) {
                    return true;
                }
                return false;
            });
        }
        this.activeFilter = activeFilter;
        itemVisitor.traverse(node, this);
    }

    private boolean visitItem(T node, String itemId, int depth) {
        // A node with replaces is recorded before the lookup, so its own path can be rewritten
        // too. The first recorded key that starts the path is used, and String.replace swaps every
        // occurrence of that key. Example: key "a" with replaces "b" turns "a.ab" into "b.bb".
        if (applyReplacements) {
            if (node.getProperties().replaces != null) {
                replaceNodes.add(node.getProperties());
            }
            for (Node2 item : replaceNodes) {
                if (itemId.startsWith(item.key)) {
                    itemId = itemId.replace(item.key, item.replaces);
                    break;
                }
            }
        }
        // The filter sees the path after replacement.
        if (activeFilter.excludeNode(itemId, node.getProperties())) {
            return false;
        }
        // Returning true for a group lets the traversal go down into its children without the
        // delegate seeing the group.
        if (!node.getProperties().isLeaf()) {
            return true;
        }
        if (prefix != null) {
            // Removes the prefix and the separator after it: prefix "ch.1" turns "ch.1.gain" into
            // "gain". A path equal to the prefix is left as it is.
            if (itemId.startsWith(prefix) && itemId.length() > prefix.length()) {
                itemId = itemId.substring(prefix.length() + 1);
            }
        }
        return delegate.itemVisited(node, itemId, depth);
    }


    @Override
    public final boolean itemVisited(PropertyHolder node, String itemId, int depth) {
        return visitItem((T) (blob.mixer34.Node2) node, itemId, depth);
    }
}
