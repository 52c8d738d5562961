/*
 * Handles one preset key whose filter narrows only a single category: items of channelType pass
 * only when their name is in paramNames, while items of any other category pass.
 */
package blob.channel14;

import blob.mixer34.Node2;
import blob.sync5.PresetBase;
import blob.traversal.FilteredItemVisitor;

/**
 * collects a group of parameters by their keys
 */
public final class ParamKeyFilter extends ChannelPresetHandler {

    private final int channelType;
    private final String[] paramNames;

    /**
     * @param channelType type ID
     * @param paramNames  parameter key list
     */
    protected ParamKeyFilter(PresetBase preset, String presetKey, int channelType, String[] paramNames) {
        super(preset, presetKey, null);
        this.channelType = channelType;
        this.paramNames = paramNames;
    }

    @Override
    public final FilteredItemVisitor<Node2> createObserver(String path) {
        FilteredItemVisitor<Node2> out = super.createObserver(path);
        // Example with channelType 4 and names "peq" and "geq": a category-4 item named "peq"
        // passes, one named "gain" doesn't, and a category-2 item passes whatever its name.
        out.addFilter((name, item) -> {
            if (item.getEffectiveCategory() != channelType)
                return true;

            for (String n : paramNames) {
                if (name.equals(n))
                    return true;
            }
            return false;
        });
        return out;
    }

}
