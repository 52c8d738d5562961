/*
 * Named, categorized node with child action slots, lookup of a child by name, and a service
 * context.
 */
package blob.node2;

import blob.slots4.ActionSlot;
import blob.mixservice.ServiceContext;

import java.util.List;

public interface ControlNode {

    String getName();

    String getCategory();

    List<ActionSlot> getSubNodes();

    ActionSlot findChild(String childName);

    ServiceContext getSource();
}
