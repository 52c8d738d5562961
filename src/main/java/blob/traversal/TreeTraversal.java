/*
 * Walks a tree depth first, building each node's dotted path from keys below the start node and
 * handing every node to the visitor. Subclasses supply the children, for mixer nodes or for model
 * nodes. A filter match or a false from the visitor skips that node's subtree.
 */
package blob.traversal;

import blob.mixer34.PropertyHolder;
import blob.nodes2.Node2;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeTraversal<T extends PropertyHolder> {

    public ExcludeFilter filter = (path, node) -> false;
    private ItemVisitor<T> visitor;

    public final void traverse(T node, ItemVisitor<T> visitor) {
        // The visitor is kept in a field for the recursion, so a nested traverse on the same
        // instance replaces it.
        this.visitor = visitor;
        visitRecursive(node, "", 0);
    }

    private void visitRecursive(T node, String path, int depth) {
        String key = node.getProperties().key;
        // The start node at depth 0 is not filtered, not visited, and adds nothing to the path. A
        // null key leaves the parent's path as it is: under "a", a keyless node gets "a" and its
        // child "b" gets "a.b".
        if (depth > 0) {
            if (key != null) {
                if (path.isEmpty()) {
                    path = key;
                } else {
                    path = path + "." + key;
                }
            }
            if (filter.excludeNode(path, node.getProperties())) {
                return;
            }
            if (!visitor.itemVisited(node, path, depth)) {
                return;
            }
        }
        List<T> children = childrenOf(node);
        for (int i = 0; i < children.size(); i++) {
            PropertyHolder child = children.get(i);
            visitRecursive(children.get(i), path, depth + 1);
        }
    }

    protected abstract List<T> childrenOf(T node);


    public static final class ItemTraversal<T extends blob.mixer34.Node2> extends TreeTraversal {

        private static List listChildren(blob.mixer34.Node2 mixerNode) {
            // The children are copied into a new list before the loop runs.
            return new ArrayList<>(mixerNode.getChildren());
        }

        @Override
        protected final List childrenOf(PropertyHolder node) {
            return listChildren((blob.mixer34.Node2) node);
        }
    }

    public static final class NodeTraversal extends TreeTraversal {

        private static List<Node2> listChildren(Node2 node2) {
            // Values of the child map, in HashMap iteration order, which is not the order they
            // were added in.
            return new ArrayList<>(node2.getChildren().values());
        }

        @Override
        protected final List childrenOf(PropertyHolder node) {
            return listChildren((Node2) node);
        }
    }


    public interface ItemVisitor<T extends PropertyHolder> {

        boolean itemVisited(T node, String path, int depth);
    }
}
