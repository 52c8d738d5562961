package blob.icons;

import blob.atlas.PathPrefix;

/**
 * Icon keys for menu entries; NONE, DEFAULT and PREFIX leave an entry without an icon.
 */
public final class Icons {
    public static final String NONE = null;
    public static final String DEFAULT = null;
    public static final String PREFIX = PathPrefix.PREFIX;
    public static final String history = "history";
    public static final String LOGOUT = "logout";
    public static final String NETWORK = "network";
    public static final String SEND_TAP = "send_tap";

    private Icons() {
    }
}
