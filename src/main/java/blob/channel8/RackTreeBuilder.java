/*
 * Builds a data tree with one "racks" list holding a node per effect strip. Each node exposes the
 * strip's left and right source as hidden parameters "l" and "r". Every bank is cast to
 * InputStrip, and for strips from index 4 the sources passed are null.
 */
package blob.channel8;

public final class RackTreeBuilder {
    public static blob.mixer34.DataModelNode buildRackTree(blob.mixerapp.BaseMixerApp mixerApp) {
        blob.mixer34.DataModelNode root = new blob.mixer34.DataModelNode();
        blob.mixer34.DataModelNode racks = new blob.mixer34.ListModel();
        racks.getProperties().name = "racks";
        for (blob.rack2.ModuleBank moduleBank : mixerApp.effects.banks) {
            InputStrip inputStrip = (InputStrip) moduleBank;
            blob.mixer34.DataModelNode rack = new blob.mixer34.DataModelNode();
            rack.setParam("l", inputStrip.sourceLeft).clearVisible();
            rack.setParam("r", inputStrip.sourceRight).clearVisible();
            // Nodes are added in bank order, so list position n corresponds to strip n.
            racks.addChild(rack, false);
        }
        root.addChild(racks, false);
        return root;
    }
}
