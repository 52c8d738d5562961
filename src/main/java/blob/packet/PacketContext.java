/*
 * Source the parsers ask for the codec and for system packets by kind, and where they attach them.
 */
package blob.packet;

import blob.message.DspPacket;

public interface PacketContext {
    DspPacket getCodec();

    <T extends SysPacket> T lookupWithArg(int i, int i1);

    <T extends SysPacket> T lookup(int i);

    DspPacket attach(DspPacket codec);

    <T extends SysPacket> T attach(T packet);

    byte byteAt(int i);
}
