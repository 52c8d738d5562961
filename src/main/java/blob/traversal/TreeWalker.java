package blob.traversal;

import blob.common.Pair;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.rack2.Module;

public final class TreeWalker {

    public static Model<?> findFirst(Node2 root, Visitor visitor) {
        return search(root, Integer.MAX_VALUE, 0, visitor).first;
    }

    /**
     * The visitor does nothing; only the model found at the index matters.
     */
    public static Model findAt(Module module, int targetIndex) {
        return search(module, targetIndex, 0, (node, globalIndex) -> {}).first;
    }

    // Depth-first search for the bound model at targetIndex; yields the model (or null) and the next free index
    private static Pair<Model<?>, Integer> search(Node2 node, int targetIndex, int globalIndex, Visitor visitor) {
        for (Node2 child : node.getChildren()) {
            Model<?> model = child.getDefaultBinding();
            Pair<Model<?>, Integer> result = search(child, targetIndex, globalIndex, visitor);
            globalIndex = result.second;
            if (result.first != null) {
                return result;
            }
            if (model != null) {
                // The target is checked after descending, so a bound child matches at the index
                // it gets after its subtree.
                if (targetIndex == globalIndex) {
                    visitor.visit(child, globalIndex);
                    return new Pair<>(model, globalIndex);
                }
                visitor.visit(child, globalIndex);
                globalIndex++;
            }
            // Once the index passes the target, no later sibling can match, so the search stops
            // early.
            if (globalIndex > targetIndex) {
                return new Pair<>(null, globalIndex);
            }
        }
        return new Pair<>(null, globalIndex);
    }


    public interface Visitor {

        void visit(Node2 node, int globalIndex);
    }
}
