/*
 * Carries route state between the routing model and the device. Construction registers
 * MixerCallback with the session's event router, so incoming routes go through
 * SignalRouter.applyValue into destination endpoints. It also attaches a ParamListener to the
 * primary index of every destination endpoint, so changes there go out as "dsp" actions keyed by
 * path. sendRoute turns a bank selection into either a "dsp" action or index writes on a channel's
 * insert, and updateRoute points an insert descriptor back at an endpoint.
 */
package blob.routing6;

import blob.wingsettings.Config;
import blob.qufx.ChannelGroup;
import blob.locator.Singleton;
import blob.mixer13.InsertSlot;
import blob.model3.DataListener;
import blob.paths.EventRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.mixer.session.ProjectSession;

@Singleton("srcMp")
public class SignalSourceMultiplexer {
    final ChannelGroup controller;
    final ProjectSession host;
    final SignalRouter routing;
    final EventRouter dispatcher;

    private static final String TAG = "Qu5_SignalSourceMultiplexer";

    public SignalSourceMultiplexer(ProjectSession host) {
        this.host = host;

        dispatcher = host.getController();

        // May be null; MixerCallback and the listener loop below both check for that.
        routing = host.monitor;

        controller = (ChannelGroup) host.effects;

        MixerCallback actionHandler;

        dispatcher.addHandler(actionHandler = new MixerCallback());


        blob.track.Track event;

        for (int i = 0; i < host.channels.length; i++) {
            event = host.channels[i];

            // Channels without sinks get no link listener.
            if (event.config.sources.length == 0) continue;

            event.config.sources[0].getFirstGroup().getPrimaryIndex().addListener(new blob.sqrouting.SourceMultiplexer.LinkListener(event, host));
        }



        Endpoint pp;

        if (routing != null) {
            // Only primary indexes are listened to, which is why the writers in this package set
            // the secondary index first.
            for (Track<Endpoint> track: routing.getTargets()) {
                for (Endpoint callback: track.children) {

                    pp = callback;

                    pp.getPrimaryIndex().addListener(new ParamListener(pp, track));
                }
            }
        }
    }


    /**
     * Forwards incoming route messages to the router
     *
     */
    final class MixerCallback extends blob.sqrouting.SourceMultiplexer.RouteHandlerBase {

        @Override
        public final String getLabel() {
            return host.engine.basePath();
        }

        /**
         * Drops the route when the session had no router. Otherwise it reorders the arguments for
         * applyValue as (targetIndex, routeType, slot, targetGroup).
         */
        @Override
        public final void onRoute(int slot, int targetGroup, int targetIndex, int routeType) {

            if (routing == null) {
                return;
            }
            routing.applyValue(targetIndex, routeType, slot, targetGroup);
        }
    }


    /**
     * Listens to the route index of an endpoint
     * and sends route information to device
     *
     */

    final class ParamListener implements DataListener {
        final Endpoint control;
        final Track<Endpoint> strip;

        ParamListener(Endpoint control, Track<Endpoint> strip) {
            this.control = control;
            this.strip = strip;
        }

        /**
         * Reads both indexes of the endpoint. A null argument sends nothing; for groups 5 and 11
         * it instead rebuilds the insert list for this endpoint's group and lets updateRoute link
         * the matching insert to this endpoint. A non-null argument sends one "dsp" action.
         */
        private void onValueChanged(Object i) {
            final int routing;
            final int slot;

            routing = control.getSecondaryIndex().getValue();
            slot = control.getPrimaryIndex().getValue();


            if (i == null) {
                if (routing == 5 || routing == 11) {
                    final TrackList<Item> patch;
                    patch = SignalSourceMultiplexer.this.routing.getRouteGroupAt(strip.id);
                    SignalSourceMultiplexer.updateRoute(slot, strip.id, control.index, patch);
                }

                return;
            }

            //  group id in the high byte, endpoint index in the low byte
            final int portRef;
            // For example, group id 4 with endpoint index 7 gives (4 << 8) | 7 = 1031; only the
            // low byte of each is kept.
            portRef = ((strip.id & 0xff) << 8) | (control.index & 0xff);

            // Group 0 replaces slot with 0 in the key. Otherwise the key is
            // basePath/slot/group/portRef, so slot 3 in group 22 gives basePath/3/22/1031.
            if (routing == 0) {
                final Config config;
                config = new Config();
                config.key = host.engine.basePath()+"/0/0/" + portRef;

                dispatcher.invokeAction("dsp", config);
            } else {

                final Config config;
                config = new Config();
                config.key = host.engine.basePath()+"/" + slot + "/" + routing + "/" + portRef;

                dispatcher.invokeAction("dsp", config);
            }
        }

        @Override
        public final void dataChanged(Object owner, Object i) {
            final Integer oldValue;
            oldValue = (Integer) owner;

            onValueChanged(i);
        }
    }


    /**
     * Branches on strip. 0 clears the insert for bank sel. 5 or 11 (the Input and Mix insert
     * groups) wires the first insert of channel slot to FX endpoint sel. Any other value sends a
     * send-path action for slot and sel.
     */
    public final void sendRoute(int sel, int slot, int strip) {
        if (strip == 0) {
            final Config config;
            config = new Config();
            config.key = host.engine.insertPath()+"/" + sel + "/0/0";

            dispatcher.invokeAction(
                    "dsp", config
            );

            return;
        }

        if (strip == 5 || strip == 11) {
            final blob.track.Track o;

            o = host.getChannelById(slot);


            InsertSlot insertSlot;
            insertSlot = o.getInserts()[0];


            final TrackList<Endpoint> p;
            p = host.monitor.findTargetsFor(
                    insertSlot
            );

            final Track<Endpoint> iGroup;
            iGroup = p.findById(22);

            // When the insert's targets contain no FX group (id 22), nothing is changed.
            if (iGroup == null) return;
            final Endpoint item;
            item = iGroup.children.get(sel);


            final Routable[] routes;
            routes = insertSlot.getDescriptors();
            // Descriptor i goes to endpoint index item.index + i, so a two-descriptor insert on
            // endpoint 4 takes 4 and 5.
            for (int i = 0; i < routes.length; i++) {
                final Routable routable;
                routable = routes[i];

                routable.getSecondaryIndex().setValue(Integer.valueOf(iGroup.id), this);
                routable.getPrimaryIndex().setValue(Integer.valueOf(item.index + i), this);
            }

            final Track<Item> track2;
            // sel also picks the rack item in the FX source group (id 20), whose index is sel <<
            // 1.
            track2 = this.routing.getRouteGroupForPort(o).findById(20);
            final Item et;
            et = track2.children.get(sel);


            insertSlot.processor.getSecondaryIndex().setValue(Integer.valueOf(track2.id), this);
            insertSlot.processor.getPrimaryIndex().setValue(Integer.valueOf(et.index), this);

            return;
        }

        final Config config;
        config = new Config();
        config.key = host.engine.sendPath()+"/" + slot + "/0/" + sel;

        dispatcher.invokeAction(
                "dsp", config
        );
    }

    /**
     * Changes only the first item with index idx and a non-null portIndex. Its insert descriptor
     * gets slot as secondary and strip as primary, both written with null. With no match, nothing
     * happens.
     */
    static void updateRoute(int idx, int slot, int strip, TrackList<Item> out) {
        Routable routable;

        for (Track<Item> that: out)
            for (Item item: that.children)
                if (item.index == idx && item.portIndex != null) {
                    final int g = item.portIndex.second;
                    routable = item.portIndex.first.getDescriptors()[g];

                    routable.getSecondaryIndex().setValue(Integer.valueOf(slot), null);
                    routable.getPrimaryIndex().setValue(Integer.valueOf(strip), null);

                    return;
                }
    }
}
