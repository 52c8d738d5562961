/*
 * Handles the untagged "main" preset section. Its observer drops non-leaf nodes and leaves in
 * effective categories 7, 8, 11 and 12; every other leaf passes.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

final class MainSection
    extends ChannelPresetHandler
{
    MainSection(PresetBase dest)
    {
        super(dest, "main", null);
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
            switch(o.getEffectiveCategory()) {
            case 7:
            case 8:
            case 11:
            case 12:
                return false;
            }
            return true;
        });
        return obs;
    }
}
