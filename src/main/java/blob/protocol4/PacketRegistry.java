/*
 * Binds message identifiers to factories in a MessageRegistry in a single pass. The first block
 * calls register with an int and two bytes. The second block adds Registration objects directly,
 * some with factories that take a buffer. Several types sit under more than one key, such as
 * NameMessage, RawPayloadMessage, ServerInfo and the EntryList variants, so each key yields a
 * fresh instance of its own type. getProtocolVersion is read inside factories at creation time, so
 * a subclass changes item sizes without re-registering.
 */
package blob.protocol4;

import blob.commands.MessageRegistry;
import blob.encoder.ConnectionInfo;
import blob.encoder.DualByteState;
import blob.encoder.EntryListDelta;
import blob.encoder.EntryListFull;
import blob.encoder.EntryListUpdate;
import blob.encoder.ExtendedServerInfo;
import blob.encoder.HeadOrientation;
import blob.encoder.ItemListPacket;
import blob.encoder.JoinGamePacket;
import blob.encoder.MobEntityInfo;
import blob.encoder.ObjectEntityInfo;
import blob.encoder.Orientation;
import blob.encoder.PayloadPacket;
import blob.encoder.PlayerEntityInfo;
import blob.encoder.SequenceBuilder;
import blob.encoder.ServerInfo;
import blob.encoder.StatusAction;
import blob.encoder.ToggleModePacket;
import blob.encoder.VehicleEntityInfo;
import blob.messages.ConfigMessage;
import blob.messages.ExtraMessage;
import blob.messages.FlagMessage;
import blob.messages.PingMessage;
import blob.messages.ProbeMessage;
import blob.messages.RawDataMessage;
import blob.messages.StatusMessage;
import blob.packet2.ItemInfoMessage;
import blob.packet2.LibraryItemsMessage;
import blob.packet2.MediumIntMessage;
import blob.packet2.NameMessage;
import blob.packet2.RawPayloadMessage;
import blob.packet2.SceneIndicesMessage;
import blob.packet2.SceneItemReplyMessage;
import blob.packet2.SceneNameMessage;
import blob.packet2.SubMessageWrapper;
import blob.template2.RawPacket;
import blob.template2.StatusPacket;

public class PacketRegistry {
    /**
     * Every binding goes into the registry passed in. The SubMessageWrapper lambda captures that
     * registry and reads registry.dispatcher each time the lambda runs.
     */
    public final void registerPackets(MessageRegistry registry) {
        registry.register(0x75, (byte) 31, (byte) 21, PayloadPacket::new);
        registry.register(0x73, (byte) 40, (byte) 19, JoinGamePacket::new);
        registry.register(0x72, (byte) 4, (byte) 44, ToggleModePacket::new);
        registry.register(0x01, (byte) 35, (byte) 10, NameMessage::new);
        registry.register(0x00, (byte) 35, (byte) 12, NameMessage::new);
        registry.register(0x02, (byte) 35, (byte) 13, MediumIntMessage::new);
        registry.register(0x0A, (byte) 2, (byte) 27, SceneItemReplyMessage::new);
        registry.register(0x0B, (byte) 2, (byte) 19, ItemInfoMessage::new);
        registry.register(0x08, (byte) 2, (byte) 6, RawPayloadMessage::new);
        registry.register(0x16, (byte) 2, (byte) 5, RawPayloadMessage::new);
        registry.register(0x0D, (byte) 2, (byte) 18, SceneNameMessage::new);
        registry.register(0x0C, (byte) 2, (byte) 31, SceneIndicesMessage::new);
        // ItemListPacket receives getProtocolVersion() as its itemSize, so its record stride is 36
        // here and 40 in ExtendedPacketRegistry.
        registry.register(0x12, (byte) 4, (byte) 41, () -> new ItemListPacket(getProtocolVersion()));
        // LibraryItemsMessage gets the same value, plus the constant 16 that ItemListPacket also
        // passes to its parent.
        registry.register(0x14, (byte) 4, (byte) 43, () -> new LibraryItemsMessage(getProtocolVersion(), 16));
        registry.register(0x13, (byte) 4, (byte) 39, () -> new LibraryItemsMessage(getProtocolVersion(), 16));
        registry.register(0x0F, (byte) 4, (byte) 32, ConnectionInfo::new);
        // The factory methods preset update to true. The ::new registrations of the same classes
        // further down leave it false, so the key chosen decides the flag.
        registry.register(0x6B, (byte) 18, (byte) 16, EntryListFull::createFull);
        registry.register(0x6C, (byte) 18, (byte) 17, EntryListDelta::createDelta);
        // These four EntityInfo subclasses share one layout; only the created type differs per
        // key.
        registry.register(0x67, (byte) 18, (byte) 18, ObjectEntityInfo::new);
        registry.register(0x66, (byte) 18, (byte) 19, VehicleEntityInfo::new);
        registry.register(0x71, (byte) 18, (byte) 23, PlayerEntityInfo::new);
        registry.register(0x6E, (byte) 18, (byte) 24, MobEntityInfo::new);
        registry.register(0x6D, (byte) 18, (byte) 22, EntryListUpdate::createUpdate);
        registry.register(0x79, (byte) 18, (byte) 36, DualByteState::new);
        // Plain constructors, so update stays false for these keys.
        registry.register(0x6A, (byte) 21, (byte) 32, EntryListFull::new);
        registry.register(0x68, (byte) 21, (byte) 33, EntryListDelta::new);
        registry.register(0x69, (byte) 21, (byte) 34, Orientation::new);
        registry.register(0x6F, (byte) 22, (byte) 30, EntryListUpdate::new);
        registry.register(0x70, (byte) 22, (byte) 31, HeadOrientation::new);
        registry.register(0x3E8, (byte) 18, (byte) 28, RawPacket::new);
        registry.register(0x3E9, (byte) 34, (byte) 12, RawPacket::new);
        registry.register(0x03, (byte) 0, (byte) 8, StatusPacket::new);
        registry.register(0x11, (byte) 0, (byte) 7, StatusAction::new);
        registry.register(0x15, (byte) 4, (byte) 26, SceneNameMessage::new);
        // ServerInfo is bound to two keys, and ExtendedServerInfo, which reads further after
        // ServerInfo's fields, is bound to one key between them.
        registry.register(0x76, (byte) 27, (byte) 20, ServerInfo::new);
        registry.register(0x77, (byte) 27, (byte) 37, ExtendedServerInfo::new);
        registry.register(0x78, (byte) 27, (byte) 23, ServerInfo::new);
        // From here on, entries are Registration objects keyed by an int and a byte. Several ints,
        // such as 0x12 and 0x13, also appear in the register calls above, paired with other types.
        registry.addRegistration(new MessageRegistry.Registration(0x12, (byte) 3, ProbeMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(0x13, (byte) 4, RawDataMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(0x16, (byte) 17, PingMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(0x17, (byte) 18, FlagMessage::new));
        // The buffer given to the factory is passed on together with the registry's dispatcher as
        // read at that moment.
        registry.addRegistration(new MessageRegistry.Registration(0x04, (byte) 7, buf -> new SubMessageWrapper(buf, registry.dispatcher)));
        registry.addRegistration(new MessageRegistry.Registration(0x03, (byte) 11, SequenceBuilder::new));
        registry.addRegistration(new MessageRegistry.Registration(0x07, (byte) 20, StatusMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(0x10, (byte) 21, ExtraMessage::new));
        // These Registrations carry only an int key. Each factory ignores its buffer and builds a
        // new ConfigMessage from two fixed bytes.
        registry.addRegistration(new MessageRegistry.Registration(0x08, buf -> new ConfigMessage((byte) 2, (byte) 23)));
        registry.addRegistration(new MessageRegistry.Registration(0x0A, buf -> new ConfigMessage((byte) 4, (byte) 36)));
        registry.addRegistration(new MessageRegistry.Registration(0x0B, buf -> new ConfigMessage((byte) 4, (byte) 38)));
        registry.addRegistration(new MessageRegistry.Registration(0x09, buf -> new ConfigMessage((byte) 4, (byte) 34)));
        registry.addRegistration(new MessageRegistry.Registration(0x0C, buf -> new ConfigMessage((byte) 2, (byte) 27)));
    }

    /**
     * Read by the item-list factories each time they run, so an override affects every instance
     * they create.
     */
    protected int getProtocolVersion() {
        return 36;
    }
}
