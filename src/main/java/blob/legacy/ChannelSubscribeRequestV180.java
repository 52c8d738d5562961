/*
 * Reports sub code 12, which PacketContextV180 resolves back to this class under subtype 4.
 */
package blob.legacy;

import blob.message.ChannelSubscribeRequest;

public final class ChannelSubscribeRequestV180 extends ChannelSubscribeRequest
{
    @Override
    public final byte getSubCode()
    {
        return 12;
    }
}
