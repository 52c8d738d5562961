package blob.sends;

import blob.model3.Model;
import blob.mixer34.DataModelLeaf;
import blob.props.PropertyNode;

/**
 * Send parameter named after its send
 */
public final class SendParameter extends DataModelLeaf {
    public SendParameter(PropertyNode node, Model<?> binding) {
        super(node, binding);
    }

    @Override
    public final String getDisplayName() {
        // Gives names such as the send's name followed by the parameter name.
        return getParent().getDisplayName() + " " + getName();
    }

    @Override
    public final String expand(String name) {
        return getParent().expand(name);
    }
}
