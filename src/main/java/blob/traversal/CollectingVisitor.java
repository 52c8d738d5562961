/*
 * Gathers the leaf nodes a traversal visits into a public list, in visit order, each paired with
 * the path the traversal gave it.
 */
package blob.traversal;

import blob.mixer34.Node2;
import blob.mixer34.PropertyHolder;

import java.util.ArrayList;
import java.util.List;

public final class CollectingVisitor<T extends Node2> implements TreeTraversal.ItemVisitor {

    public List<CollectedItem<T>> collected = new ArrayList<>();

    /**
     * Always returns true, so the traversal still goes down into groups. Only nodes whose
     * properties are leaves are stored.
     */
    private boolean collect(T node, String itemId) {
        if (node.getProperties().isLeaf()) {
            collected.add(new CollectedItem<>(node, itemId));
        }
        return true;
    }

    @Override
    public final boolean itemVisited(PropertyHolder node, String itemId, int depth) {
        return collect((T) (Node2) node, itemId);
    }


    public static final class CollectedItem<T extends PropertyHolder> {

        public final T item;
        public final String path;

        public CollectedItem(T item, String path) {
            this.item = item;
            this.path = path;
        }
    }
}
