/*
 * Links a channel strip with a neighbour inside the same owner channel range. Each strip holds a
 * SidechainNode with a partner name and an integer state: 0 unlinked, 1 on the strip that links to
 * its next neighbour, 2 on that neighbour. The node's enabled model is a SidechainListener that
 * reads any non-zero state as linked and turns writes into updates of both strips. When an active
 * node sees state 1, a SurroundLinker for the two tracks is started on the event bus; state 0
 * stops it.
 */
package blob.chain5;

import blob.adapter.DelegatingModel;
import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.mixer13.AbstractModule;
import blob.mixer13.BusRouter;
import blob.mixer13.ParamKeys;
import blob.mixer14.Channel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.pipeline.ChannelBuilder;
import blob.scale.BaseScale;
import blob.link3.AbstractSendToggle;
import blob.track.Track;
import blob.common.Pair;

/**
 * Builds the toggle that links a track with a neighbouring track
 */
public final class SidechainBuilder extends AbstractModule<AbstractSendToggle, ChainProcessor> {
    public SidechainBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final SidechainNode build() {
        // The key is the strip's parameter prefix plus a dot; partners store each other's key in
        // sourceName.
        SidechainNode n = new SidechainNode(factory, factory.keys.prefix() + ".");
        Model<String> tmp = stringParam(factory.keys.linkedKey(), "");
        n.sourceName = tmp;
        Model<Integer> tmp2 = intParam(factory.keys.linkedLRKey(), 0, (BaseScale) null);
        n.indexSink = tmp2;

        // The node listens to both models, so a change of state or partner name re-runs
        // dataChanged.
        n.setEnabled(new SidechainListener(tmp2, n));

        tmp2.addListener(n);
        tmp.addListener(n);

        return n;
    }

    /**
     * Class mapping send to link status of sidechain nodes
     */
    static final class SidechainListener extends DelegatingModel {
        protected final SidechainNode node;

        public SidechainListener(Model<Integer> source, SidechainNode node) {
            super(source);
            this.node = node;
        }

        private static Boolean isActive(Integer i) {
            return i != 0;
        }

        @Override
        public final Object fromSource(Object src) {
            // Any non-zero state, including 2 on the partner, reads as enabled.
            return isActive((Integer) src);
        }

        /**
         * Turning on links to the next track when there is one. With no next track it only sets
         * the previous track's link flag, and only if that flag is not already set.
         */
        private void applyState(Boolean newState, Object src) {
            if (newState) {
                Track n = node.nextNode();
                if (n == null) {
                    Track p = node.previousNode();
                    if (p == null) return;
                    Model<Boolean> delayModel = p.link.enabled;
                    if (delayModel.getValue())
                        return;
                    else
                        delayModel.setValue(true, src);
                    return;
                }

                final SidechainNode other = (SidechainNode) n.link;
                // This strip gets state 1 and the partner's key; the partner gets state 2 and this
                // strip's key, so only this strip starts a linker.
                node.sourceName.setValue(other.key, src);
                source.setValue(1, src);

                // Writes to the partner pass this listener as origin instead of src.
                other.sourceName.setValue(node.key, this);
                other.indexSink.setValue(2, this);
            } else {
                // The partner is found from the stored name before that name is cleared below.
                Track m = node.matchingNode();

                // Own state and name are reset only when the state is not already 0.
                if ((Integer) source.getValue() != 0) {
                    source.setValue(0, src);
                    node.sourceName.setValue("", src);
                }

                if (m != null) {
                    final SidechainNode other = (SidechainNode) m.link;
                    other.indexSink.setValue(0, src);
                    other.sourceName.setValue("", src);
                }
            }
        }

        @Override
        public final void setValue(Object value, Object src) {
            applyState((Boolean) value, src);
        }
    }

    /**
     * Link phase updating node
     */
    static final class SidechainNode extends BusRouter implements DataListener {
        Model<String> sourceName;
        Model<Integer> indexSink;
        SurroundLinker sidechainTask;

        final String key;

        public SidechainNode(ChannelBuilder<?> f, String prefix) {
            super(f);
            key = prefix;
        }

        @Override
        public final void setActive(boolean newActive) {
            super.setActive(newActive);

            if (newActive) {
                // Activation replays the stored state, so a strip that was already linked starts
                // its linker.
                dataChanged(indexSink.getValue(), null);
            }
        }

        @Override
        public final Pair<Track, Track> createSendTargets() {
            Track p = nextNode();
            // The last strip in the range pairs with its previous neighbour, keeping the lower
            // strip first in the pair.
            if (p == null)
                return new Pair<>(previousNode(), tracks);
            return new Pair<>(tracks, p);
        }

        public final Track previousNode() {
            Channel bs = tracks.route.owner;
            int tNo = tracks.route.index - 1;
            // With owner.start 8 and length 4, index 8 has no previous and index 11 has no next;
            // other indexes look up strip.channels by absolute index.
            if (tNo - bs.start < 0)
                return null;
            return strip.channels[tNo];
        }

        public final Track nextNode() {
            Channel bs = tracks.route.owner;
            int tNo = tracks.route.index + 1;
            if (tNo - bs.start >= bs.length)
                return null;
            return strip.channels[tNo];
        }

        public final Track matchingNode() {
            String key = sourceName.getLabel();
            // An empty partner name means no match; otherwise the previous neighbour is checked
            // before the next.
            if (key.isEmpty()) {
                return null;
            }

            Track p = previousNode();
            if (p != null && ((SidechainNode) p.link).key.equals(key)) {
                return p;
            }

            Track n = nextNode();
            if (n != null && ((SidechainNode) n.link).key.equals(key)) {
                return n;
            }
            return null;
        }

        @Override
        public final void dataChanged(Object src, Object value) {
            // An inactive node ignores changes, and the state is read from indexSink, not from the
            // arguments.
            if (!active) return;
            final int idx = indexSink.getValue();

            // Only state 1 starts a linker; state 2 on the partner matches neither branch and
            // starts nothing.
            if (idx == 1) {
                Track next = nextNode();
                if (next == null) return;

                // The work is queued on the event bus, and a running linker is stopped before a
                // new one replaces it, so each node holds at most one.
                strip.session.getEventBus().offerTask(() -> {
                    if (sidechainTask != null)
                        sidechainTask.stop();
                    propagateFlag(tracks, true, next);
                    // only modules of kind 14 or 10 and the name, pan and preamp invert parameters are linked
                    sidechainTask = new SurroundLinker(strip, tracks, next, new BindingManager(),
                            (id, node) -> {
                                final int k = node.getEffectiveCategory();
                                if (k == 14 ||
                                        k == 10 ||
                                        id.endsWith(ParamKeys.ChannelParams.name.name) ||
                                        id.endsWith(ParamKeys.MeterParams.pan.name) ||
                                        id.equals("preamp." + ParamKeys.InputParams.inv.name))
                                    return true;
                                return false;
                            });
                    // The linker is started with smoothing and both direction flags set.
                    sidechainTask.withSmooth();
                    sidechainTask.withDirection(true, true);
                    sidechainTask.start(true);
                });
            } else if (idx == 0) {
                // Clearing is queued the same way and drops the linker reference after stopping
                // it.
                strip.session.getEventBus().offerTask(() -> {
                    propagateFlag(tracks, false, null);
                    if (sidechainTask != null) {
                        sidechainTask.stop();
                        sidechainTask = null;
                    }
                });
            }
        }
    }
}
