/*
 * Keeps every PacketRegistry binding but supplies 40 where the parent uses 36.
 */
package blob.protocol4;

public final class ExtendedPacketRegistry extends PacketRegistry {
    @Override
    protected final int getProtocolVersion() {
        return 40;
    }
}
