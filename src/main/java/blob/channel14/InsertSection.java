/*
 * Handles the untagged "insert" preset section. Its observer keeps only leaf nodes whose effective
 * category is neither 15 nor 17.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

final class InsertSection
    extends ChannelPresetHandler
{
    InsertSection(PresetBase dest)
    {
        // The null passed as the tag gives this section no tag.
        super(dest, "insert", null);
    }

    @Override
    public FilteredItemVisitor<Node2> createObserver(String path)
    {
        FilteredItemVisitor<Node2> obs = super.createObserver(path);
        obs.addFilter((p, o) ->
        {
            if(!o.isLeaf()) {
                return false;
            }
            int cat = o.getEffectiveCategory();
            if(!(cat != 15 && cat != 17)) {
                return false;
            }
            return true;
        });
        return obs;
    }
}
