package blob.channels;

import blob.template2.RawPacket;

/**
 * Channel strip message (protocol6.PacketRegistry id 114, type bytes 2, 41). Its fields are not
 * decoded: like BlankPacket and SettingsMessage, it keeps the whole payload as RawPacket reads it.
 */
public final class StripMessage extends RawPacket {
}
