package blob.mixer37;

import blob.channels.ChannelContext;
import blob.layers.LayerItem;
import blob.messages.RouteResult;

/**
 * The kind goes on every message built. Without a source, the message starts out empty.
 */
public final class BusRoute {
    public static final Integer KIND_LOCAL = 0;
    public static final Integer KIND_REMOTE = 1;
    /**
     * kind is not checked against KIND_LOCAL or KIND_REMOTE.
     */
    public BusRoute(int kind) {
        this.kind = kind;
    }
    public BusRoute(LayerItem node) {
        kind = KIND_LOCAL;
        this.source=node;
    }
    public LayerItem source;
    public final int kind;

    public final RouteResult buildMessage(ChannelContext context) {
        RouteResult message;
        if (source != null) {
            message = source.save(context);
        } else {
            message = new RouteResult();
        }
        message.kind = kind;
        return message;
    }
}
