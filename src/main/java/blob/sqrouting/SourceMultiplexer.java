/*
 * Translates between the routing model and DSP messages in both directions. The constructor
 * registers two dispatcher handlers that decode incoming route and clear commands into
 * RoutingMatrix.setRoute calls. It also attaches listeners: one per output endpoint that sends a
 * "dsp" action when the endpoint's primary index changes, and one per channel with sources that
 * links a route-enabled channel's selection with the next channel's. Both directions pack the
 * group id into the high byte of the target and the endpoint index into the low byte, so a command
 * and a message with the same target refer to the same endpoint.
 */
package blob.sqrouting;

import blob.util.BitUtils;
import blob.paths.Dispatcher;
import blob.model3.DataListener;
import blob.handler2.EmptyHandler;
import blob.linking.GroupLinker;
import blob.mixer37.MixerBase;
import blob.outbound.OutboundMessage;
import blob.protocol.RouteCommand;
import blob.locator.Singleton;
import blob.routing17.Endpoint;
import blob.routing17.Routable;
import blob.routing17.Track;
import blob.mixer38.MixerDevice;
import blob.sqprotocol.SqAddresses;
import blob.tree2.TaggedValue;

@Singleton("srcMp")
public final class SourceMultiplexer {
    private static final int SOURCE_SELECT_CODE = 8256;
    private static final int SOURCE_ROUTE_CODE = 11008;
    final Dispatcher dispatcher;
    final SqAddresses addresses;
    final MixerBase<?> mixer;
    final RoutingMatrix router;
    private static final String LOG_TAG = "Sq_SignalSourceMultiplexer";


    public SourceMultiplexer(final MixerDevice c, final SqAddresses b) {
        this.mixer = c;
        this.addresses = b;
        this.dispatcher = c.getController();
        // If createLinker returns null, router is null; the handlers then ignore commands and no
        // endpoint listeners are attached.
        this.router = (RoutingMatrix) c.createLinker();

        this.dispatcher.addHandler(new RouteHandler());
        this.dispatcher.addHandler(new ClearHandler());

        for (int i = 0; i < c.channels.length; i++) {
            final blob.track.Track ch = c.channels[i];
            // Only channels with at least one source get a LinkListener, which matches the
            // non-empty array that selectionOf requires.
            if (ch.config.sources.length != 0) {
                ch.config.sources[0].getFirstGroup().getPrimaryIndex().addListener(new LinkListener(ch, c));
            }
        }

        // Send a dsp message whenever an output endpoint's selection changes
        if (router != null) {
            for (Track<Endpoint> g : router.getTargets()) {
                for (Endpoint s : g.children) {
                    s.getPrimaryIndex().addListener(new SelectionListener(s, g));
                }
            }
        }
    }

    public static Routable selectionOf(blob.track.Track channel) {
        // Returns the first group of the first source; the channel must have a non-empty sources
        // array.
        return channel.config.sources[0].getFirstGroup();
    }

    final class SelectionListener implements DataListener {
        final Endpoint endpoint;
        final Track<Endpoint> group;

        private SelectionListener(final Endpoint source, final Track<Endpoint> group) {
            this.endpoint = source;
            this.group = group;
        }

        private void publish(final Object val) {
            // A null new value sends nothing.
            if (val == null) {
                return;
            }

            int p;
            int k;
            int v = endpoint.getSecondaryIndex().getValue();
            int i = endpoint.getPrimaryIndex().getValue();

            // A set top bit marks the following source type
            if (BitUtils.isBitSet(i, 31)) {
                // Example: type 15 with index 0x80000005 becomes type 16 with index 5, which
                // undoes the folding in setMixerValues.
                i = i & 0x7fffffff;
                v++;
            }

            p = group.id & 0xff;
            // Example: group id 26 and endpoint index 3 give k = 26 << 8 | 3 = 6659; the masking
            // keeps each part to one byte.
            k = (p << 8) | endpoint.index & 0xff;

            // Type 0 means no source and is sent to the clear address with zeroes in place of
            // index and type.
            if (v == 0) {
                final OutboundMessage lv = new OutboundMessage();
                lv.address = SourceMultiplexer.this.addresses.getClearAddress() + "/" + 0 + "/0/" + k;
                SourceMultiplexer.this.dispatcher.invokeAction("dsp", lv);
                return;
            }

            final OutboundMessage lv = new OutboundMessage();
            // Routes are sent as route address, source index, type and target, for example
            // ".../5/16/6659".
            lv.address = SourceMultiplexer.this.addresses.getRouteAddress() + "/" + i + "/" + v + "/" + k;
            SourceMultiplexer.this.dispatcher.invokeAction("dsp", lv);
        }

        @Override
        public final void dataChanged(final Object prev, final Object val) {
            Integer previous = (Integer) prev;
            publish(val);
        }

    }

    public static final class LinkListener
            implements DataListener {
        private final blob.track.Track channel;
        private final MixerBase<?> mixer;

        public LinkListener(final blob.track.Track ch, final MixerBase<?> mp) {
            this.channel = ch;
            this.mixer = mp;
        }

        private void linkPartner(final Object val) {
            if (val == null) {
                return;
            }

            // Only route-enabled channels link their selection to the channel at the next
            // position.
            if (channel.route.enabled) {
                GroupLinker.link(SourceMultiplexer.selectionOf(this.channel),
                        SourceMultiplexer.selectionOf(this.mixer.channels[channel.route.position + 1]), 1, null);
            }
        }

        @Override
        public final void dataChanged(final Object prev, final Object val) {
            Integer previous = (Integer) prev;
            linkPartner(val);
        }

    }

    final class ClearHandler extends EmptyHandler {
        private ClearHandler() {
        }

        @Override
        public final String getLabel() {
            return String.valueOf(SourceMultiplexer.this.addresses.getClearAddress());
        }

        @Override
        public final void setTag(final TaggedValue e) {
            // The target is split into group (high byte) and endpoint index (low byte), and
            // setRoute is called with type and index 0, so the endpoint is cleared.
            final RouteCommand i = (RouteCommand) e.children[0];
            final int f = i.target;
            final int p = (f >> 8) & 0xFF;
            final int s = f & 0xFF;

            if (SourceMultiplexer.this.router != null) {
                SourceMultiplexer.this.router.setRoute(p, s, 0, 0);
            }
        }
    }

    public abstract static class RouteHandlerBase extends EmptyHandler {
        @Override
        public final void setTag(final TaggedValue e) {
            final RouteCommand in = (RouteCommand) e.children[0];

            // sourceIndex is a byte and would widen with its sign, so it is masked to keep
            // indexes 128 and up positive.
            final byte l = in.sourceIndex;
            final int i = in.target;
            // Example: target 0x1A03 gives group 26 and endpoint index 3.
            final int p = (i >> 8) & 0xFF;
            final int s = i & 0xFF;

            // Example: a sourceIndex byte of -126 is passed as 130.
            this.onRoute(in.sourceType, l & 0xFF, p, s);
        }

        protected abstract void onRoute(int sig, int src, int fx, int fxSlot);
    }

    final class RouteHandler extends RouteHandlerBase {
        private RouteHandler() {
        }

        @Override
        public final String getLabel() {
            return String.valueOf(SourceMultiplexer.this.addresses.getRouteAddress());
        }

        @Override
        protected final void onRoute(final int sig, final int src, final int fx, final int fxSlot) {
            if (SourceMultiplexer.this.router != null) {
                // The arguments are reordered into setRoute's order of group, endpoint index,
                // source type and source index.
                SourceMultiplexer.this.router.setRoute(fx, fxSlot, sig, src);
            }
        }

    }
}
