package blob.parser;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.od.ChannelNumberOption;
import blob.qb.ChannelLabels;

/**
 * An X32-family channel icon as its icon name. Icon 1 is the console's empty icon, the null
 * placeholder at the head of its icon list (mixer25/MixerVariant), and reads as no icon; icon n from
 * 2 on reads as that list's label for n. No icon, or a name without a number, is stored as icon 1.
 */
public final class IconAdapter extends DelegatingModel<Integer, String> {

    public IconAdapter(Model<Integer> parent) {
        super(parent);
    }

    @Override
    protected final String fromSource(Integer icon) {
        // 0 is no X32 icon; it reads as the empty icon too.
        if (icon <= 1) {
            return null;
        }
        return ChannelLabels.labelFor(icon);
    }

    @Override
    public final Integer toSource(String name) {
        return Math.max(1, ChannelNumberOption.parseChannel(name));
    }
}
