package blob.snapshotmenu;

import blob.presenters.EffectsMenuBuilder;
import blob.settings3.ItemList;
import blob.mixservice.ServiceContext;
import blob.menu.MenuNode;

/**
 * Menu that adds a "Snapshots" entry to the first menu node.
 */
public final class SnapshotMenu extends EffectsMenuBuilder {
    public SnapshotMenu(final ServiceContext context) {
        super(context);
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        final ItemList<MenuNode> rv = super.createResults();

        // This assumes the base results hold at least one node, and the snapshot entry is added
        // under the first one.
        final MenuNode parent = rv.items.get(0);
        MenuNode snap = MenuNode.create("Snapshots");
        // "snp" must match the id that pageIdToIndex maps to page 57, or the entry opens nothing.
        snap.value = idParams("snp");
        snap.counter = 1;
        parent.add(snap);

        return rv;
    }

    @Override
    public final void addEffectItems(MenuNode parent) {
        // No effect entries in this menu.
    }

    @Override
    public final int pageIdToIndex(String name) {
        if ("snp".equals(name)) {
            // id of the snapshot page
            return 57;
        }
        return super.pageIdToIndex(name);
    }
}
