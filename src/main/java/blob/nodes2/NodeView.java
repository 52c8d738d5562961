/*
 * A group that shows another node's children as its own: getChildren and getChild read the wrapped
 * node's map, and so does equals through sameChildren.
 */
package blob.nodes2;

import java.util.Map;

public final class NodeView extends GroupNode {

    private final Node2 node;

    public NodeView(Node2 node) {
        this.node = node;
    }

    @Override
    public final Map<String, Node2> getChildren() {
        return node.getChildren();
    }

    @Override
    public final Node2 getChild(String name) {
        return super.getChild(name);
    }

}
