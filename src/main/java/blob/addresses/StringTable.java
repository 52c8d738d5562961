package blob.addresses;

import blob.app.Route;
import blob.app.RouteInfo;

/**
 * The StageBox scene manager's route: like the scene manager's {@link DefaultBinding}, each of its
 * parameters is addressed by id under the route's label. The getters name the ids of the scene
 * names, the show reset data and the reset settings.
 */
public class StringTable extends RouteInfo {
    public StringTable(Route route) {
        super(route);
    }

    /** The address of the parameter with the given id, e.g. "label/260". */
    public final String getString(int id) {
        return labelFor(id);
    }

    /** Same as getString (the name the rack scenes read the addresses by). */
    public final String getLabel(int id) {
        return getString(id);
    }

    /** The scene names. */
    public String getName() {
        return getString(4096);
    }

    /** The reset settings. */
    public String getTitle() {
        return getString(4108);
    }

    /** The show reset data. */
    public String getPath() {
        return getString(260);
    }
}
