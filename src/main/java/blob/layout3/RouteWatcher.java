package blob.layout3;

import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer33.Conflicts;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.track.Track;

import java.util.List;

public class RouteWatcher implements DataListener {
    private final List<Track> routes;
    private final Model<Boolean>[] muteParams;
    protected final MixerBase<?> target;

    /**
     * Attaches a route watcher to the given console.
     *
     * @param nd the console
     */
    public static void attach(MixerBase<?> nd) {
        new RouteWatcher(nd);
    }

    /**
     * Creates a route watcher for the console's grouped tracks, mute groups, and DCA mute parameters.
     *
     * @param target the console
     */
    public RouteWatcher(MixerBase<?> target) {
        super();
        this.target = target;
        // Only tracks that have group data are watched. Every other track is skipped by updateAll.
        routes = target.filterChannels(track -> {
            Track d = track;
            if (d.groups != null) return true;
            else return false;
        });
        for (Track d : routes) {
            watchRoute(d, new RouteListener(d));
        }
        Channel b;
        int i = (b = target.model.dcaType).start;
        int cnt = b.length;
        // The DCA mute models are taken from the tracks starting at the DCA bundle start. For
        // example, start 50 and width 4 read tracks 50 to 53.
        Model<Boolean>[] muteParams = this.muteParams = new Model[cnt];
        for (int mix = i, cnd = 0, muteParams_length = muteParams.length; cnd < muteParams_length; mix++, cnd++) {
            Model<Boolean> m = target.channels[mix].mainMix.muteOutput;
            m.addListener(this);
            muteParams[cnd] = m;
        }
        for (MuteGroupBase grp : target.muteGroups) {
            grp.muteSource.addListener(this);
        }
    }

    /**
     * Subscribes a route listener to the route's group mute state.
     *
     * @param route    the routing entry
     * @param listener the listener to register
     */
    public void watchRoute(Track route,
                           RouteListener listener) {
        Model<Boolean> m;
        if ((m = route.groups.getDcaOutput()) != null) m.addListener(listener);
        if ((m = route.groups.muteOutput) != null) m.addListener(listener);
    }

    /**
     * Updates the route's group mute model based on current conditions.
     *
     * @param route the routing entry
     */
    public void updateRoute(Track route) {
        // The watcher passes itself as the origin when it writes the computed mute.
        route.groups.enabled.setValue(isRouteActive(route), this);
    }

    /**
     * Returns whether any of the route's group mutes or group sources is active.
     *
     * @param route the routing entry
     * @return true if the route is active
     */
    protected final boolean isRouteActive(Track route) {
        boolean active;
        // A route counts as active when any group mute meets an enabled DCA mute. Otherwise it is
        // active when any group source meets an enabled mute group.
        if (!Conflicts.anyBothEnabled(route.groups.getDcaSources(), muteParams)) {
            active = Conflicts.anyBothEnabled(route.groups.getMuteSources(), target.muteGroups);
        } else active = true;
        return active;
    }

    /**
     * Recomputes mute state for all routes.
     */
    private void updateAll() {
        for (Track route : routes) updateRoute(route);
    }

    @Override
    public void dataChanged(Object value,
                            Object origin) {
        Boolean state = (Boolean) value;
        // Any DCA or mute-group change recomputes every watched route, whatever the value is.
        updateAll();
    }

    public final class RouteListener implements DataListener {
        final Track route;

        /**
         * Creates a route listener bound to a single route.
         *
         * @param route the routing entry
         */
        RouteListener(Track route) {
            super();
            this.route = route;
        }

        private void refreshRoute() {
            updateRoute(route);
        }

        @Override
        public final void dataChanged(Object value,
                                      Object origin) {
            Boolean state = (Boolean) value;
            // A route's own group change recomputes only that route.
            refreshRoute();
        }
    }
}
