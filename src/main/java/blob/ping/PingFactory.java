/*
 * Picks a Pinger by OS: BsdPinger on Mac, WindowsPinger on Windows, and UnixPinger otherwise.
 */
package blob.ping;

import blob.util.OsUtils;

public final class PingFactory {

    public static Pinger create() {
        if (OsUtils.isMac()) return new BsdPinger();
        if (OsUtils.isWindows()) return new WindowsPinger();
        return new UnixPinger();
    }

}
