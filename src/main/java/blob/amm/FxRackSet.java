package blob.amm;

import blob.effects.FxCategory;

import java.util.List;

/**
 * A console's set of FX racks: the racks in order, the effect categories of the set, and the
 * number of slot pages every rack has. All three come from whoever builds the set.
 */
public final class FxRackSet {
    public final List<FxRack> racks;
    private final List<FxCategory> categories;
    private final int pageCount;

    public FxRackSet(List<FxRack> racks, List<FxCategory> categories, int pageCount) {
        this.racks = racks;
        this.categories = categories;
        this.pageCount = pageCount;
    }

    public final List<FxCategory> getCategories() {
        return categories;
    }

    public final int getPageCount() {
        return pageCount;
    }
}
