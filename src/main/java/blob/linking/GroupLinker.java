package blob.linking;

import blob.model3.Model;
import blob.routing17.Routable;

/**
 * Ties one routing selection to another: the target takes the source's group and the source's
 * index moved by an offset, so a linked partner channel follows its channel onto the next input.
 */
public final class GroupLinker {

    private GroupLinker() {
    }

    /**
     * Copies the group (secondary index) of source to target, where both have one, and sets the
     * target's index to the source's index plus offset, e.g. source group 2 index 6 with offset 1
     * gives the target group 2 index 7. The sender is passed on as the change source.
     */
    public static void link(Routable source, Routable target, int offset, Object sender) {
        Model<Integer> group = source.getSecondaryIndex();
        Model<Integer> targetGroup = target.getSecondaryIndex();
        if (group != null && targetGroup != null) {
            targetGroup.setValue(group.getValue(), sender);
        }
        target.getPrimaryIndex().setValue(source.getPrimaryIndex().getValue() + offset, sender);
    }
}
