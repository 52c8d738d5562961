/*
 * Fills the inherited registrations list with five default message factories. Each factory is
 * keyed by an int and a byte, and the entries are appended in call order.
 */
package blob.encoder;

import blob.commands.MessageRegistry;
import blob.messages.CounterMessage;
import blob.messages.IntValueMessage;
import blob.messages.NoPayloadMessage;
import blob.messages.ValueMessage;
import blob.messages.VersionInfo;

public final class PacketRegistryInit extends MessageRegistry {
    @Override
    public final void registerDefaults() {
        this.registrations.add(new Registration(6, (byte) 1, NoPayloadMessage::new));
        this.registrations.add(new Registration(5, (byte) 2, VersionInfo::new));
        this.registrations.add(new Registration(17, (byte) 0, CounterMessage::new));
        this.registrations.add(new Registration(1, (byte) 12, ValueMessage::new));
        this.registrations.add(new Registration(2, (byte) 13, IntValueMessage::new));
    }
}
