/*
 * Maps numeric codes to message constructors, where each Registration pairs a type id and a byte
 * version with a factory that is called with that version byte. create looks up entries by their
 * version byte and falls back to a BytesMessage. findByType looks up entries by type id. Both
 * return the first match in insertion order, so replaceRegistration removes every entry with the
 * same id before appending. The constructor builds a packet2 dispatcher around this instance and
 * then adds five default entries. register only forwards to that dispatcher and never touches the
 * registration list.
 */
package blob.commands;

import blob.messages.BytesMessage;
import blob.messages.CounterMessage;
import blob.messages.IntValueMessage;
import blob.messages.Message;
import blob.messages.MessageFactory;
import blob.messages.NoPayloadMessage;
import blob.messages.ValueMessage;
import blob.messages.VersionInfo;
import blob.messages.Writable;
import blob.packet2.Packet;
import blob.util.CollectionUtils;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public class MessageRegistry implements MessageFactory {
    /**
     * Scanned front to back, so an entry added earlier shadows a later one with the same key.
     */
    protected final List<Registration> registrations;
    public final blob.packet2.MessageRegistry dispatcher;

    public MessageRegistry() {
        registrations = new ArrayList<>();
        dispatcher = new blob.packet2.MessageRegistry(this);
        registerDefaults();
    }

    protected void registerDefaults() {
        // Defaults as (type id, version). Under create, version 1 gives NoPayloadMessage, 2 gives
        // VersionInfo, 0 gives CounterMessage, 0xB gives ValueMessage and 0xC gives
        // IntValueMessage.
        registrations.add(new Registration(6, (byte) 1, NoPayloadMessage::new));
        registrations.add(new Registration(5, (byte) 2, VersionInfo::new));
        registrations.add(new Registration(17, (byte) 0, CounterMessage::new));
        registrations.add(new Registration(1, (byte) 0xB, ValueMessage::new));
        registrations.add(new Registration(2, (byte) 0xC, IntValueMessage::new));
    }

    public final void register(int typeCode, byte subtype, byte version, Supplier<Packet> factory) {
        dispatcher.register(typeCode, subtype, version, factory);
    }

    public final void addRegistration(Registration registration) {
        registrations.add(registration);
    }

    public final void replaceRegistration(Registration registration) {
        // Removing every entry with this id before adding guarantees the new registration is the
        // one findByType finds.
        CollectionUtils.removeIf(registrations, existing -> existing.typeId == registration.typeId);
        registrations.add(registration);
    }

    public final Writable findByType(int typeId) {
        for (Registration registration : registrations) {
            Registration reg;
            if ((reg = registration).typeId == typeId) {
                // The factory gets the registration's own version, so an entry made without one is
                // called with -1.
                return reg.factory.get(reg.version);
            }
        }
        return null;
    }

    @Override
    public final Message create(byte typeCode) {
        for (Registration registration : registrations) {
            Registration reg;
            // Matches on the version byte, not on typeId, and skips versionless entries. For
            // example, create((byte) 0xB) reaches the (1, 0xB) entry and returns a ValueMessage.
            if (!(reg = registration).isVersionless() && reg.version == typeCode) {
                return (Message) reg.factory.get(reg.version);
            }
        }
        // Codes with no entry still decode, as a plain byte payload.
        return new BytesMessage(typeCode);
    }

    public static final class Registration {
        public final int typeId;
        public final byte version;
        public final Supplier.Function2<Writable, Byte> factory;

        public Registration(int typeId, byte version, Supplier.Function2<Writable, Byte> factory) {
            this.typeId = typeId;
            this.version = version;
            this.factory = factory;
        }

        public Registration(int typeId, Supplier.Function2<Writable, Byte> factory) {
            this.typeId = typeId;
            // -1 marks the entry as versionless, so create never selects it.
            this.version = -1;
            this.factory = factory;
        }

        public final boolean isVersionless() {
            if (version == -1) {
                return true;
            }
            return false;
        }
    }
}
