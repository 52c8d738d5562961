package blob.addresses;

import blob.app.Route;
import blob.app.RouteInfo;

/**
 * The StageBox scene manager's route: like the scene manager's route (MixerBuilder), each of its
 * parameters is addressed by id under the route's label. The getters name the ids of the scene
 * names, the show reset data and the reset settings.
 */
public class StringTable extends RouteInfo {
    public StringTable(Route route) {
        super(route);
    }

    /** The scene names. */
    public String getName() {
        return labelFor(4096);
    }

    /** The reset settings. */
    public String getTitle() {
        return labelFor(4108);
    }

    /** The show reset data. */
    public String getPath() {
        return labelFor(260);
    }
}
