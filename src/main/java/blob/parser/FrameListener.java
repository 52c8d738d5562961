/*
 * Callbacks a parser invokes for found devices, codec frames and system packets.
 */
package blob.parser;

import blob.message.DspPacket;
import blob.packet.SysDataPacket;
import blob.packet.SysPacket;

public interface FrameListener  {
    void onDeviceFound(SysDataPacket sysDataPacket);

    void onCodec(DspPacket codec);

    void onPacket(SysPacket sysPacket);
}
