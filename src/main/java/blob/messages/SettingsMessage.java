/*
 * RawPacket subclass with no members of its own.
 */
package blob.messages;

import blob.template2.RawPacket;

public final class SettingsMessage extends RawPacket {
}
