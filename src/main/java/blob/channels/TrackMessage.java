package blob.channels;

import blob.template2.RawPacket;

/**
 * Channel track message (protocol6.PacketRegistry id 17, type bytes 0, 4). Its fields are not
 * decoded: like BlankPacket and SettingsMessage, it keeps the whole payload as RawPacket reads it.
 */
public final class TrackMessage extends RawPacket {
}
