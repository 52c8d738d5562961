/*
 * A data packet with no fields of its own; its constructor gives it a fresh header with kind 0x0f.
 */
package blob.message;

import blob.packet.SysDataPacket;
import blob.packet.SysHeader;

public final class InitRequest extends SysDataPacket {
    public InitRequest() {
        this.header = new SysHeader();
        this.header.kind = 0x0f;
    }

    @Override
    public final int getType() {
        return 46;
    }
}
