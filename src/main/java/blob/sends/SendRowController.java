/*
 * Exposes one send row's level, on and pan as parameters, taken from the node the mixer links to a
 * track at a given slot index. The constructor builds pinned level, on and pan property nodes.
 * onRefresh fetches the linked ChannelBase and rebinds. onNodeChanged posts the same rebinding
 * plus a sync when the node is replaced. onAttach adds this as a listener on the node and
 * registers a path listener for its channel; onDetach removes both.
 */
package blob.sends;

import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.mixer34.BaseNode;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.traversal.RegisteredListener;
import blob.controls3.ChannelBase;
import blob.slot.SlotListener;
import blob.track.Track;

/**
 * Level, on and pan parameters of one send
 */
public final class SendRowController extends BaseNode implements SlotListener, ChangeListener {
    private final Track slot;
    private final int index;
    private final MixerBase<?> channel;

    private ChannelBase node;
    private RegisteredListener player;

    public SendRowController(Track slot, int index, MixerBase<?> channel) {
        this.slot = slot;
        this.channel = channel;
        blob.nodes2.Node2 properties = getProperties();
        properties.key = String.valueOf(index);
        properties.setLocked();
        this.index = index;
        blob.nodes2.Node2 level = new blob.nodes2.Node2();
        level.key = "level";
        level = level.setPinned();
        level.category = 8;
        getProperties().addChild(level);
        blob.nodes2.Node2 on = new blob.nodes2.Node2();
        on.key = ParamKeys.MeterParams.on.name;
        on = on.setPinned();
        on.category = 11;
        getProperties().addChild(on);
        blob.nodes2.Node2 pan = new blob.nodes2.Node2();
        pan.key = ParamKeys.MeterParams.pan.name;
        pan = pan.setPinned();
        pan.category = 12;
        getProperties().addChild(pan);
    }

    @Override
    public final void onAttach() {
        if (node == null) {
            // Builds the node on first attach; if it is still null afterwards, nothing is
            // attached.
            getChildren();
        }
        if (node == null) return;
        node.addListener(this);
        if (node.channel != null) {
            // The path listener is registered with the track's host only when the node has a
            // channel.
            player = new RegisteredListener(node.channel.getPath(), this);
            player.register(slot.host);
        }
    }

    @Override
    public final void onDetach() {
        if (node != null) {
            node.removeListener(this);
            // Clearing node makes the next onAttach fetch it again through getChildren.
            node = null;
        }
        if (player != null) {
            player.unregister();
            player = null;
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onRefresh() {
        this.node = channel.getSlotLink(slot, index);
        getParallelGroup();
    }

    @Override
    public final void onNodeChanged(ChannelBase current) {
        post(() -> {
            this.node = current;
            getParallelGroup();
            sync();
        });
    }

    private void getParallelGroup() {
        // Children are cleared first, so a null node leaves the row without parameters.
        children.clear();
        final ChannelBase node = this.node;
        if (node == null) return;
        setParam("level", node.getLevel());
        // The level is registered twice: under the plain key level, which matches the pinned
        // property node, and under the MeterParams level key.
        setParam(ParamKeys.MeterParams.level, node.getLevel());
        setParam(ParamKeys.MeterParams.on, node.enabled);
        // The node's gain is exposed as the pan parameter.
        setParam(ParamKeys.MeterParams.pan, node.gain);
    }

    @Override
    public final void onValueChanged(Node2 node, String key, Object newValue) {
        // Every value change reported to this listener rebuilds and syncs the row.
        refreshNode();
        sync();
    }

}
