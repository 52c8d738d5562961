package blob.parser;

import blob.message.Codec;
import blob.packet.SysDataPacket;
import blob.packet.SysPacket;

public interface FrameListener  {
    void onDeviceFound(SysDataPacket sysDataPacket);

    void onCodec(Codec codec);

    void onPacket(SysPacket sysPacket);
}
