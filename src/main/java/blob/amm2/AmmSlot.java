/*
 * Acts as a proxy channel that routes one chosen AmmChannel into a group. selectedIndex picks a
 * channel from the owning mixer's list, and select detaches the previous channel, listens for
 * changes on the new one's path and hands it the group lane held in target. Its children mirror
 * the selector plus the selected channel's bound nodes, and they are rebuilt on every selection or
 * change.
 */
package blob.amm2;

import blob.adapter2.DataAdapter;
import blob.binding3.FloatProperty;
import blob.chain3.AbstractChainEffect;
import blob.model3.Model;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer34.ChangeListener;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.traversal.RegisteredListener;

import java.util.List;

public final class AmmSlot extends DataModelNode implements Channel, ChangeListener {

    Channel selected = new Channel.Silent();
    /**
     * 65535 means no selection; isActive reports false for it.
     */
    final Model<Integer> selectedIndex = DataAdapter.of(65535);

    final AmmMixer owner;

    final Model<Lane> target = DataAdapter.of(null);

    boolean active = false;

    public AmmSlot(AbstractChainEffect host, AmmMixer p) {

        this.owner = p;
        this.selectedIndex.addListener((i, m) -> {
            host.session.getEventBus().offerTask(() -> {
                List<AmmChannel> channels = p.channels;

                // Indexes outside the channel list, including 65535, fall back to a silent
                // channel.
                if (i < 0 || i >= channels.size()) {
                    select(new Channel.Silent());
                } else {
                    select(channels.get(i));
                }
            });
        });
        select(new Channel.Silent());

        target.addListener((v,o) -> {
            if (selected == null) return;
            selected.getLane().setValue(v, o);
        });
    }

    private RegisteredListener routing;

    private void select(Channel c) {
        if (this.selected != null) {
            // The old channel's lane is cleared so that it no longer carries this slot's group
            // lane.
            this.selected.getLane().setValue(null, this);
        }
        this.selected = c;
        if (routing != null) {
            routing.unregister();
        }
        // A channel with an empty path gets no routing listener and is not handed the target lane.
        if (!c.getPath().isEmpty()) {
            routing = new RegisteredListener(c.getPath(), this);
            routing.register(c);
            c.getLane().setValue(target.getValue(), this);
        }
        getParallelGroup();
        sync();
    }

    // Rebuilds the children from the selector and the selected channel's bound nodes.
    private void getParallelGroup() {
        children.clear();
        bindSend(selectedIndex);
        for (Node2 n : selected.getChildren()) {
            if (n.getDefaultBinding() != null) {
                addChild(n, false);
            }
        }
    }

    @Override
    public final boolean isActive() {
        return selectedIndex.getValue() != 65535;
    }

    @Override public final FloatProperty getProcessor() { return selected.getProcessor(); }
    @Override public final Model<Lane> getLane() { return target; }

    @Override
    public final void onValueChanged(Node2 n, String k, Object o) {
        getParallelGroup();
        sync();
    }
}
