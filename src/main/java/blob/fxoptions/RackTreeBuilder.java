package blob.fxoptions;

import blob.fxrouting.FxRoutingModule;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.nodes2.Node2;
import blob.rack4.EffectRack;

public final class RackTreeBuilder {

    /**
     * Builds a tree model representing all FX rack slots and their parameters.
     *
     * @param module the routing module
     * @return the root tree node
     */
    public static DataModelNode build(FxRoutingModule module) {
        DataModelNode root = new DataModelNode();
        ListModel racks = new ListModel();
        Node2 props = racks.getProperties();
        props.key = "racks";
        props.clearVisibleSelectable();

        // Every rack input is cast to EffectRack, so any other element type throws
        // ClassCastException.
        for (Object obj : module.effects.banks) {
            EffectRack rack = (EffectRack) obj;
            DataModelNode rackNode = new DataModelNode();
            // The rack's type parameter is exposed under the key mode and its amount parameter
            // under src, and both are marked static.
            rackNode.setParam("mode", rack.typeParam).setStatic();
            rackNode.setParam("src", rack.amountParam).setStatic();
            // Each rack node is added in rack input order, so the position of a node in the list
            // is the index of its rack.
            racks.addChild(rackNode, false);
        }

        root.addChild(racks, false);
        return root;
    }
}
