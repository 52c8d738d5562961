package blob.io;

import blob.routing17.ChannelBinding;

/**
 * The route value packing of the console in use: combine packs a route group and an index into
 * one route value, splitIndex gives the group and the index back. The console that knows its
 * route layout sets channelConverter.
 */
public final class IoRouting {

    /** Set by the console whose route values it packs. */
    public static ChannelBinding.ChannelMapper channelConverter;

    private IoRouting() {
    }
}
