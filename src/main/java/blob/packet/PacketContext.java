package blob.packet;

import blob.message.Codec;

public interface PacketContext {
    Codec getCodec();

    <T extends SysPacket> T lookupWithArg(int i, int i1);

    <T extends SysPacket> T lookup(int i);

    Codec attach(Codec codec);

    <T extends SysPacket> T attach(T packet);

    byte byteAt(int i);
}
