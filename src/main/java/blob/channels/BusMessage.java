package blob.channels;

import blob.template2.RawPacket;

/**
 * Channel bus message (protocol6.PacketRegistry id 115, type bytes 2, 46). Its fields are not
 * decoded: like BlankPacket and SettingsMessage, it keeps the whole payload as RawPacket reads it.
 */
public final class BusMessage extends RawPacket {
}
