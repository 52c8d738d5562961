/*
 * Turns endpoint index changes into dsp messages and feeds device route messages back to the
 * router. The constructor takes the InputOutputRouter from the mixer's sections and registers a
 * RoutingCommand labelled with a new session id. It then adds listeners to the secondary index of
 * each endpoint: the first target group gets a ConnectionWatcher for each endpoint pair, and the
 * second and third groups get a SlotListener per endpoint. Every message key is the session id
 * followed by SlotPosition.toKey, sent through invokeAction under the name dsp.
 */
package blob.iorouting;

import blob.mixer37.MixerBase;
import blob.commands2.ResponseCommands;
import blob.handler2.EmptyHandler;
import blob.messages.ConfigMessage;
import blob.model3.DataListener;
import blob.wingsettings.Config;
import blob.paths.EventRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.tree2.TaggedValue;
import blob.util.BitUtils;

public final class RoutingController {

    final InputOutputRouter router;
    final EventRouter messenger;
    final int sessionId;

    public RoutingController(final MixerBase<?> owner) {
        this.router = (InputOutputRouter) owner.sections;
        this.messenger = owner.getController();
        this.sessionId = ResponseCommands.nextSessionId();
        owner.getController().addHandler(new RoutingCommand(String.valueOf(this.sessionId)));

        Track<Endpoint> group = this.router.getTargets().get(0);
        Track<Endpoint> headphones = this.router.getTargets().get(1);
        Track<Endpoint> slots = this.router.getTargets().get(2);

        int n = 0;

        while(true) {
            if (n >= group.children.size()) {
                for (n = 0; n < headphones.children.size(); n++) {
                    Endpoint endpoint = headphones.children.get(n);
                    endpoint.getSecondaryIndex().addListener(new SlotListener(endpoint));
                }

                for (n = 0; n < slots.children.size(); n++) {
                    Endpoint endpoint = slots.children.get(n);
                    endpoint.getSecondaryIndex().addListener(new SlotListener(endpoint));
                }

                return;
            }

            // endpoints come in left/right pairs
            Endpoint first = group.children.get(n++);
            Endpoint second = group.children.get(n++);
            // The first endpoint's watcher runs forward and the second's runs backward over the
            // same pair, so a change on either side repositions the other.
            first.getSecondaryIndex().addListener(new ConnectionWatcher(first, second, true, this.router));
            second.getSecondaryIndex().addListener(new ConnectionWatcher(first, second, false, this.router));
        }
    }

    /**
     * Captures an endpoint's state at construction: busIndex is read from its secondary index and
     * channelIndex from its primary index.
     */
    static class SlotPosition {
        final int busIndex;
        final int channelIndex;
        final Endpoint slot;

        public SlotPosition(Endpoint slot) {
            this.slot = slot;
            this.busIndex = slot.getSecondaryIndex().getValue();
            this.channelIndex = slot.getPrimaryIndex().getValue();
        }

        public SlotPosition(int busIndex, int channelIndex, Endpoint slot) {
            this.busIndex = busIndex;
            this.channelIndex = channelIndex;
            this.slot = slot;
        }

        /**
         * Bit 31 on busIndex gives false. Otherwise channelIndex 14 gives true, and any other
         * channel index gives true only for an even busIndex, so bus 4 is true and bus 5 is false.
         */
        public final boolean needsShift() {
            if (BitUtils.isBitSet(this.busIndex, 31)) {
                return false;
            } else if (this.channelIndex == 14) {
                return true;
            } else {
                return this.busIndex % 2 == 0;
            }
        }

        /**
         * Bit 31 is cleared from bus and becomes plus one on channel: bus 0x80000003 with channel
         * 14 gives "/3/15/" followed by the slot's index.
         */
        public final String toKey() {
            int bus = this.busIndex;
            int channel = this.channelIndex;

            if (BitUtils.isBitSet(bus, 31)) {
                bus &= 0x7FFFFFFF;
                channel += 1;
            }

            return "/" + bus + "/" + channel + "/" + this.slot.index;
        }
    }

    /**
     * Keeps the two endpoints of a pair on neighbouring items of the mix list whose id equals
     * channelIndex.
     */
    final class ConnectionWatcher implements DataListener {

        final Endpoint from;
        final Endpoint to;
        final boolean forward;
        final InputOutputRouter router;

        private ConnectionWatcher(Endpoint from, Endpoint to, boolean shift, InputOutputRouter router) {
            this.from = from;
            this.to = to;
            this.forward = shift;
            this.router = router;
        }

        /**
         * Forward: if the first endpoint is not on a shift position, it moves to the previous item
         * and is rewritten with a null value. The second endpoint is then placed on the item after
         * the first, with the incoming value, and the first endpoint's key is sent. Backward
         * mirrors this, starting from the second endpoint, and sends the second endpoint's key.
         */
        private void onUpdate(Object value) {
            // Returns on a null value, which is the same value argument the repositioning writes
            // below pass.
            if (value == null) {
                return;
            }

            NeighborCursor current;

            current = new NeighborCursor(this.from);
            NeighborCursor neighbor = new NeighborCursor(this.to);

            if (this.forward) {
                if (!current.needsShift()) {
                    current = current.previous(this.from);

                    applyPosition(this.from, current, null);
                }

                neighbor = current.next(this.to);

                applyPosition(this.to, neighbor, value);

                Config config = new Config();
                config.key = RoutingController.this.sessionId + current.toKey();
                RoutingController.this.messenger.invokeAction("dsp", config);
            } else {
                if (neighbor.needsShift()) {
                    neighbor = neighbor.next(this.to);
                    applyPosition(this.to, neighbor, null);
                }

                current = neighbor.previous(this.from);
                applyPosition(this.from, current, value);

                Config config = new Config();
                config.key = RoutingController.this.sessionId + neighbor.toKey();
                RoutingController.this.messenger.invokeAction("dsp", config);
            }
        }

        /**
         * Writes both indices only when either one differs from the cursor: primary from
         * channelIndex and secondary from busIndex, each with the given value argument.
         */
        private static void applyPosition(Endpoint endpoint, NeighborCursor cursor, Object value) {
            int channel = endpoint.getPrimaryIndex().getValue();
            int bus = endpoint.getSecondaryIndex().getValue();

            if (channel != cursor.channelIndex || bus != cursor.busIndex) {
                endpoint.getPrimaryIndex().setValue(cursor.channelIndex, value);
                endpoint.getSecondaryIndex().setValue(cursor.busIndex, value);
            }
        }

        @Override
        public final void dataChanged(Object sender, Object value) {
            Integer id = (Integer) sender;
            this.onUpdate(value);
        }

        final class NeighborCursor extends SlotPosition {

            public NeighborCursor(Endpoint slot) {
                super(slot);
            }

            private NeighborCursor(int busIndex, int channelIndex, Endpoint slot) {
                super(busIndex, channelIndex, slot);
            }

            /**
             * Takes the item before busIndex in the list. If busIndex is missing or comes first,
             * it falls back to busIndex - 1 on the given endpoint, so an unlisted bus 9 gives 8. A
             * found neighbour keeps this cursor's slot instead of the given endpoint.
             */
            public final NeighborCursor previous(Endpoint endpoint) {
                Item i = this.findNeighbor(-1);
                NeighborCursor r;

                if (i != null) {
                    r = new NeighborCursor(i.index, this.channelIndex, this.slot);
                } else {
                    r = new NeighborCursor(this.busIndex - 1, this.channelIndex, endpoint);
                }

                return r;
            }

            public final NeighborCursor next(Endpoint endpoint) {
                Item i = this.findNeighbor(1);
                NeighborCursor r;

                if (i != null) {
                    r = new NeighborCursor(i.index, this.channelIndex, this.slot);
                } else {
                    r = new NeighborCursor(this.busIndex + 1, this.channelIndex, endpoint);
                }

                return r;
            }

            private Item findNeighbor(int direction) {
                // Rebuilds the mix groups on every lookup. With no group for channelIndex, sec1 is
                // null and no neighbour is found.
                Track<Item> sec1 = ConnectionWatcher.this.router.buildMixGroups().findById(this.channelIndex);
                if (sec1 == null) {
                    return null;
                }

                // Matches items whose index equals busIndex and returns the item at the offset
                // position. With indices 0, 1, 2, 3 and busIndex 2, direction -1 returns the item
                // with index 1; ends and misses give null.
                for (int i = 0; i < sec1.children.size(); ++i) {
                    if (this.busIndex == sec1.children.get(i).index) {
                        int ind2 = i + direction;
                        if (ind2 >= 0 && ind2 < sec1.children.size()) {
                            return sec1.children.get(ind2);
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * Handler labelled with the session id, through which device route messages reach applyRoute.
     */
    final class RoutingCommand extends EmptyHandler {

        private final String commandName;

        private RoutingCommand(String commandName) {
            this.commandName = commandName;
        }

        @Override
        public final String getLabel() {
            return this.commandName;
        }

        /**
         * Reads the first child as a ConfigMessage and passes count, maxValue and minValue as
         * applyRoute's x, bus and channel. The byte fields widen with their sign, so a byte of
         * 0xFF arrives as -1.
         */
        @Override
        public final void setTag(TaggedValue block) {
            ConfigMessage data = (ConfigMessage)block.children[0];

            byte bus = data.minValue;
            byte channel = data.maxValue;
            int id = data.count;

            RoutingController.this.router.applyRoute(id, channel, bus);
        }
    }

    /**
     * Listens on one endpoint's secondary index and, on each non-null change, sends that
     * endpoint's current key as a dsp action.
     */
    final class SlotListener implements DataListener {

        final Endpoint slot7;

        private SlotListener(Endpoint slot) {
            this.slot7 = slot;
        }

        private void onSlotChanged(Object value) {
            if (value == null) {
                return;
            }

            SlotPosition position = new SlotPosition(this.slot7);
            Config config = new Config();
            config.key = RoutingController.this.sessionId + position.toKey();

            RoutingController.this.messenger.invokeAction("dsp", config);
        }

        @Override
        public final void dataChanged(Object sender, Object value) {
            Integer id = (Integer)sender;
            this.onSlotChanged(value);
        }
    }
}
