/*
 * Reports sub code 13, which PacketContextV180 resolves back to this class under subtype 4.
 */
package blob.legacy;

import blob.message.SendSubscribeRequest;

public final class SendSubscribeRequestV180 extends SendSubscribeRequest
{
    @Override
    public final byte getSubCode()
    {
        return 13;
    }
}
