package blob.legacy;

import blob.message.RenameRequest;

/**
 * Rename request with a fixed 34-byte payload in the older protocol.
 */
public final class RenameRequestV180 extends RenameRequest
{
    @Override
    public final int payloadLength()
    {
        return 34;
    }
}
