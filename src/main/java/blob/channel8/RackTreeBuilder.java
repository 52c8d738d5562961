package blob.channel8;

public final class RackTreeBuilder {
    /**
     * sourceLeft and sourceRight are null on racks with index 4 and up, so those nodes get null
     * values.
     */
    public static blob.tree.TreeNode buildRackTree(blob.mixerapp.BaseMixerApp mixerApp) {
        blob.tree.TreeNode root = new blob.tree.TreeNode();
        blob.tree.TreeNode racks = new blob.tree.GroupNode();
        racks.getProperties().name = "racks";
        for (blob.rack2.ModuleBank moduleBank : mixerApp.effectBank.banks) {
            InputStrip inputStrip = (InputStrip) moduleBank;
            blob.tree.TreeNode rack = new blob.tree.TreeNode();
            rack.addValue("l", inputStrip.sourceLeft).hidden();
            rack.addValue("r", inputStrip.sourceRight).hidden();
            racks.addChild(rack, false);
        }
        root.addChild(racks, false);
        return root;
    }
}
