package blob.messageset;

import blob.commands.MessageRegistry;
import blob.messages.CounterMessage;
import blob.messages.IntValueMessage;
import blob.messages.NoPayloadMessage;
import blob.messages.ValueMessage;
import blob.messages.VersionInfo;

/**
 * The message set of the consoles that report product 8 to 10: the same messages as the default
 * set, with the value and integer value messages one version byte lower (10 and 11).
 */
public final class SecondaryMessageRegistry extends MessageRegistry {
    @Override
    public final void registerDefaults() {
        this.registrations.add(new Registration(6, (byte) 1, NoPayloadMessage::new));
        this.registrations.add(new Registration(5, (byte) 2, VersionInfo::new));
        this.registrations.add(new Registration(17, (byte) 0, CounterMessage::new));
        this.registrations.add(new Registration(1, (byte) 10, ValueMessage::new));
        this.registrations.add(new Registration(2, (byte) 11, IntValueMessage::new));
    }
}
