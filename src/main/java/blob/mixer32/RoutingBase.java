/*
 * Keeps a per-group map of send choices that is written to the app settings through the Devson
 * mapper and read back through the binder. Subclasses supply the routes offered for each group.
 */
package blob.mixer32;

import blob.choice.Holder;
import blob.devson.Binder;
import blob.devson.DevsonMapper;
import blob.devson.annotation.FieldInfo;
import blob.mixer37.MixerBase;
import blob.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RoutingBase {

    @FieldInfo(label = "tap")
    public final Map<String, Integer> tags = new HashMap<>();

    public abstract List<Route> getRoutes();

    /**
     * Stores this object's current state, including tags, into the metering settings.
     */
    public final void attach(AppSettings app) {
        app.meteringSettings = DevsonMapper.toDevsonObject(this, false);
    }

    public void attach(AppSettings app, MixerBase<?> mixer) {
        rebuildRoutes(app);
    }

    /**
     * Settings are bound first. Then a route with exactly one send pins the tag for its index to
     * that send's index, overriding the restored choice. Routes with two or more sends keep it.
     */
    private void rebuildRoutes(AppSettings app) {
        Binder.bind(this, app.meteringSettings, false);
        for (Route route : getRoutes()) {
            if (route.sends.size() == 1) {
                tags.put(String.valueOf(route.index), route.sends.get(0).index);
            }
        }
    }

    public static final class Route {

        public final int index;
        public final List<Holder<String>> sends = new ArrayList<>();

        public Route(int index) {
            this.index = index;
        }

        public final Route addSend(Holder<String> send) {
            sends.add(send);
            return this;
        }

        /**
         * Builds a one-send route, which rebuildRoutes treats as a fixed choice for that index.
         */
        public static Route create(int channelType, int trackIndex) {
            Route route = new Route(channelType);
            route.sends.add(Holder.<String>of("", trackIndex));
            return route;
        }
    }
}
