/*
 * Subclass of EntryList whose readFrom delegates unchanged to the parent. Its createUpdate factory
 * presets update to true, while the plain constructor leaves update false.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public final class EntryListUpdate extends EntryList {
    public EntryListUpdate() {
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buf) {
        super.readFrom(msg, buf);
    }

    public static EntryListUpdate createUpdate() {
        EntryListUpdate update = new EntryListUpdate();
        update.update = true;

        return update;
    }
}
