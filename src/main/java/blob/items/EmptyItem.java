package blob.items;

import blob.spec.ItemSpec;

/**
 * An empty place of a layer, saved as item type 2.
 */
public final class EmptyItem extends Item {

    public EmptyItem() {
        super(null, null, -99);
    }

    @Override
    public final ItemSpec toSpec() {
        ItemSpec spec = new ItemSpec();
        spec.type = 2;
        return spec;
    }
}
