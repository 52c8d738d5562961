package blob.node2;

import blob.slots4.ActionSlot;
import blob.mixservice.ServiceContext;

import java.util.List;

public interface ControlNode {

    /**
     * Exposes a node's name, category, child slots and service context.
     */
    String getName();

    String getCategory();

    List<ActionSlot> getSubNodes();

    /** Same as getSubNodes (the name the strip controls use). */
    default List<ActionSlot> getChildren() {
        return getSubNodes();
    }

    ActionSlot findChild(String childName);

    ServiceContext getSource();
}
