/*
 * Ids 10, 11, 40 and 12 map to route indices 4, 5, 6 and 8; every other id falls back to index 1.
 */
package blob.routing21;

import blob.mixer7.RouteHandler;

/** Maps item ids to route indices. */
public final class ChannelMapper extends RouteHandler {
    @Override
    public final int toIndex(final int id) {
        switch (id) {
            case 10:
                return 4;
            case 11:
                return 5;
            case 40:
                return 6;
            case 12:
                return 8;
            default:
                return 1;
        }
    }
}
