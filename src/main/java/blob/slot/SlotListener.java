package blob.slot;

import blob.controls3.ChangeListener;
import blob.controls3.ChannelBase;

/**
 * Listens to the channel node behind a send slot: told with the node each time the node reports a
 * change, so the slot can take the new node and publish its parameters again.
 */
public interface SlotListener extends ChangeListener {
    void onNodeChanged(ChannelBase node);

    /** The node's change callback hands the node on to onNodeChanged. */
    @Override
    default void onChanged(ChannelBase value) {
        onNodeChanged(value);
    }
}
