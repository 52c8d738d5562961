package blob.channels;

import blob.template2.RawPacket;

/**
 * Channel send message (protocol6.PacketRegistry id 10, type bytes 2, 33). Its fields are not
 * decoded: like BlankPacket and SettingsMessage, it keeps the whole payload as RawPacket reads it.
 */
public final class SendMessage extends RawPacket {
}
