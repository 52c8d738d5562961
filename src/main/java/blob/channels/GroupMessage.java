package blob.channels;

import blob.template2.RawPacket;

/**
 * Channel group message (protocol6.PacketRegistry id 116, type bytes 2, 48). Its fields are not
 * decoded: like BlankPacket and SettingsMessage, it keeps the whole payload as RawPacket reads it.
 */
public final class GroupMessage extends RawPacket {
}
