/*
 * Binds routing updates to model changes, all inside the constructor. For each effects bank with a
 * left source, listeners on its left and right sources call RoutingBase.connectRoute with side 0
 * or 1. For each insert slot on every track, a listener on the processor's primary index reapplies
 * that slot's routes. It also copies the new value into the target strip's source.
 */
package blob.routing27;

import blob.mixerapp.BaseMixerApp;
import blob.mixer13.InsertSlot;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.rack2.ModuleBank;
import blob.routing17.Endpoint;
import blob.channel8.InputStrip;
import blob.track.Track;

public final class ListenerBinder {
    private final RoutingBase owner;
    private final MixerBase<?> root;

    public ListenerBinder(RoutingBase owner, BaseMixerApp root) {
        this.owner = owner;
        this.root = root;
        for (ModuleBank bank : root.effects.banks) {
            // Every bank is cast to InputStrip, so a bank of another type fails here.
            InputStrip channelStrip = (InputStrip) bank;
            // Only the left source is checked; a bank without one is skipped with both of its
            // sources.
            if (channelStrip.sourceLeft == null) continue;
            channelStrip.sourceLeft.addListener(new IndexedListener(bank, 0, channelStrip.leftEndpoint, owner));
            channelStrip.sourceRight.addListener(new IndexedListener(bank, 1, channelStrip.rightEndpoint, owner));
        }
        for (Track currentPath : root.channels) {

            for (InsertSlot paramsPlugin : currentPath.getInserts()) {
                paramsPlugin.processor.getPrimaryIndex().addListener(new RefreshListener(owner, paramsPlugin));
            }
        }
    }
    static final class IndexedListener implements DataListener {

        private final ModuleBank bank;
        private final int side;
        private final Endpoint endpoint;
        private final RoutingBase routing;

        public IndexedListener(ModuleBank bank, int side, Endpoint endpoint, RoutingBase routing) {
            this.bank = bank;
            this.side = side;
            this.endpoint = endpoint;
            this.routing = routing;
        }
        private void onIndexedChange(Integer value) {
            routing.connectRoute(value, side, bank, endpoint);
        }

        @Override
        public final void dataChanged(Object index, Object v) {
            // The first argument, cast to Integer, is the route value; the second is ignored.
            onIndexedChange((Integer) index);
        }
    }
    static final class RefreshListener implements DataListener {
        private final RoutingBase routing;
        private final InsertSlot slot;

        public RefreshListener(RoutingBase routing, InsertSlot slot) {
            this.routing = routing;
            this.slot = slot;
        }
        private void onValueChanged(Object newValue) {
            // Routes are reapplied on every change, including a change to null.
            routing.applyRoutes( slot);
            InsertSlot.SendInfo info;

            // Only a non-null value on a slot with send info is mirrored to a strip.
            if (newValue != null && (info = slot.getSendInfo()) != null) {
                InputStrip channelStrip;
                // The target strip is the device's effects bank at the send target's rack number.
                channelStrip = (InputStrip) routing.device.effects.banks[info.target.rackNumber()];
                // A strip with no left source is skipped, as in the constructor. slotIndex 1
                // writes the right source and any other value writes the left, always at index 0.
                if (channelStrip.sourceLeft == null) return;

                (info.slotIndex == 1 ? channelStrip.sourceRight : channelStrip.sourceLeft).setValue(0, newValue);
            }
        }
        @Override
        public final void dataChanged(Object v, Object newValue) {
            // The first argument is ignored; only the new value matters.
            onValueChanged(newValue);
        }
    }
}
