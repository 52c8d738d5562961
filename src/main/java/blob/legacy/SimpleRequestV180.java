/*
 * Uses subtype 0x12 and a one-byte payload. PacketContextV180 maps subtype 18 back to type 0,
 * which builds this class.
 */
package blob.legacy;

import blob.message.SimpleRequest;

public final class SimpleRequestV180 extends SimpleRequest
{
    @Override
    public final byte getSubtype()
    {
        return 0x12;
    }

    @Override
    public final byte[] getPayload()
    {
        return new byte[]{0x12};
    }
}
