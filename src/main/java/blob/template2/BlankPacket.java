/*
 * Subclass of RawPacket that adds nothing, so it carries only a raw byte payload.
 */
package blob.template2;

public final class BlankPacket extends RawPacket {
   public BlankPacket() {
   }
}
