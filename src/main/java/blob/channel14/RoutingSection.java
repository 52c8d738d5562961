/*
 * Handles the untagged "routing" preset section. Its observer keeps only leaf nodes whose
 * effective category is not 14.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

final class RoutingSection
    extends ChannelPresetHandler
{
    RoutingSection(PresetBase dest)
    {
        super(dest, "routing", null);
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
            case 14:
                return false;
            }
            return true;
        });
        return obs;
    }
}
