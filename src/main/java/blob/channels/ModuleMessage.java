package blob.channels;

import blob.template2.RawPacket;

/**
 * Channel module message (protocol6.PacketRegistry id 13, type bytes 2, 24). Its fields are not
 * decoded: like BlankPacket and SettingsMessage, it keeps the whole payload as RawPacket reads it.
 */
public final class ModuleMessage extends RawPacket {
}
