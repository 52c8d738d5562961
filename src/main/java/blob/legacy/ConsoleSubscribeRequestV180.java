/*
 * Reports sub code 14, which PacketContextV180 resolves back to this class under subtype 4.
 */
package blob.legacy;

import blob.message.ConsoleSubscribeRequest;

public final class ConsoleSubscribeRequestV180 extends ConsoleSubscribeRequest
{
    @Override
    public final byte getSubCode()
    {
        return 14;
    }
}
