/*
 * Writes 42 into payload when kindB is 10, and 46 for any other value.
 */
package blob.encoder;

import blob.packet2.RawCommand;

public final class StatusAction extends RawCommand {
    public StatusAction() {
    }

    @Override
    public final void handle() {
        if (this.kindB == 10) {
            this.payload.writeInt(42);
            
            return;
        }

        this.payload.writeInt(46);
    }
}
