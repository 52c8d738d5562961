/*
 * Leaf parameter of a send that borrows naming from its parent: its display name is the parent's
 * name followed by its own, and placeholders resolve through the parent.
 */
package blob.sends;

import blob.model3.Model;
import blob.mixer34.DataModelLeaf;
import blob.nodes2.Node2;

/**
 * Send parameter named after its send
 */
public final class SendParameter extends DataModelLeaf {
    public SendParameter(Node2 node, Model<?> binding) {
        super(node, binding);
    }

    @Override
    public final String getDisplayName() {
        return getParent().getDisplayName() + " " + getName();
    }

    @Override
    public final String resolveName(String name) {
        return getParent().resolveName(name);
    }
}
