/*
 * Configures one protocol's message catalogue: two settings objects with fixed limits and sizes,
 * and a table that maps a number plus byte codes to factories for message objects. registerTypes
 * makes two kinds of entry. register takes a number and two byte codes. addRegistration takes a
 * Registration that carries a number and either one byte code or none. Several classes serve more
 * than one number, so for those entries the number, not the class, tells them apart.
 */
package blob.protocol6;

import blob.channels.BusMessage;
import blob.channels.GroupMessage;
import blob.channels.ModuleMessage;
import blob.channels.SendMessage;
import blob.channels.StripMessage;
import blob.channels.TrackMessage;
import blob.commands.MessageRegistry;
import blob.encoder.EntryListDelta;
import blob.encoder.EntryListFull;
import blob.encoder.EntryListUpdate;
import blob.encoder.HeadOrientation;
import blob.encoder.MobEntityInfo;
import blob.encoder.ObjectEntityInfo;
import blob.encoder.Orientation;
import blob.encoder.PlayerEntityInfo;
import blob.encoder.VehicleEntityInfo;
import blob.messages.AckMessage;
import blob.messages.ConfigMessage;
import blob.messages.FlagMessage;
import blob.messages.HeaderOnlyMessage;
import blob.messages.LargeMessage;
import blob.messages.PingMessage;
import blob.messages.PresetDumpMessage;
import blob.messages.ProbeMessage;
import blob.messages.RawDataMessage;
import blob.messages.ReplyMessage;
import blob.messages.SettingsMessage;
import blob.messages.StatusMessage;
import blob.packet2.LibraryItemsMessage;
import blob.packet2.MediumIntMessage;
import blob.packet2.NameMessage;
import blob.packet2.PlayerStatsMessage;
import blob.packet2.RawPayloadMessage;
import blob.packet2.SceneIndicesAckMessage;
import blob.packet2.SceneNameMessage;
import blob.packet2.SubMessageWrapper;
import blob.registry.Options;
import blob.registry.RegistryBase;
import blob.registry.Settings;
import blob.template2.BlankPacket;
import blob.template2.RawPacket;
import blob.template2.StatusPacket;
import blob.template2.TimeSyncPacket;
import blob.template3.ChannelInfo;
import blob.template3.LabelInfo;
import blob.template3.ParamTemplate;

public final class PacketRegistry extends RegistryBase
{
    /**
     * Starts from the parent's defaults and changes only limit, setting it to 50.
     */
    @Override public Settings createDefaults()
    {
        var s = super.createDefaults();
        s.limit = 50;
        return s;
    }
    /**
     * Unlike createDefaults, this builds a new Options from scratch, so every field not set here
     * keeps whatever the Options constructor gives it.
     */
    @Override public Options createSettings()
    {
        var s = new Options();
        s.limit = 23;
        s.width = 12;
        s.height = 16;
        return s;
    }
    /**
     * Numbers are not in numeric order. No number repeats within the register calls or within the
     * addRegistration calls, but the two sets overlap at 3, 8 to 15 and 18 to 21.
     */
    @Override public void registerTypes(MessageRegistry registry)
    {
        // NameMessage serves both 0 and 1, which differ only in the second code (12 versus 7).
        registry.register( 0, (byte)24, (byte)12, NameMessage::new);
        registry.register( 1, (byte)24, (byte) 7, NameMessage::new);
        registry.register( 2, (byte)24, (byte)13, MediumIntMessage::new);
        registry.register( 3, (byte) 0, (byte) 5, StatusPacket::new);
        // RawPayloadMessage backs three numbers, 8, 51 and 52, whose second codes are 3, 9 and 10.
        registry.register( 8, (byte) 2, (byte) 3, RawPayloadMessage::new);
        registry.register(51, (byte) 2, (byte) 9, RawPayloadMessage::new);
        registry.register(52, (byte) 2, (byte)10, RawPayloadMessage::new);
        registry.register( 9, (byte) 2, (byte)11, BlankPacket::new);
        registry.register(10, (byte) 2, (byte)33, SendMessage::new);
        registry.register(11, (byte) 2, (byte)25, LabelInfo::new);
        registry.register(12, (byte) 2, (byte)37, SceneIndicesAckMessage::new);
        registry.register(13, (byte) 2, (byte)24, ModuleMessage::new);
        // Numbers 114 to 116 share first code 2 with the entries above.
        registry.register(114, (byte) 2, (byte) 41, StripMessage::new);
        registry.register(115, (byte) 2, (byte)46, BusMessage::new);
        registry.register(116, (byte) 2, (byte)48, GroupMessage::new);
        registry.register(15, (byte) 4, (byte)31, ChannelInfo::new);
        registry.register(17, (byte) 0, (byte) 4, TrackMessage::new);
        // A lambda is used because a method reference cannot pass the fixed arguments 35 and 18.
        // Numbers 18, 19 and 20 differ only in their second codes: 40, 38 and 42.
        registry.register(18, (byte) 4, (byte)40, () -> new LibraryItemsMessage(35, 18));
        registry.register(19, (byte) 4, (byte)38, () -> new LibraryItemsMessage(35, 18));
        registry.register(20, (byte) 4, (byte)42, () -> new LibraryItemsMessage(35, 18));
        registry.register(21, (byte) 4, (byte)25, SceneNameMessage::new);
        registry.register(14, (byte)16, (byte)13, PlayerStatsMessage::new);
        // Numbers 107, 108 and 109 use static factories on these classes, while 106, 104 and 111
        // further down use the constructors of the same classes under first codes 29 and 30.
        registry.register(107, (byte)26, (byte) 16, EntryListFull::createFull);
        registry.register(108, (byte)26, (byte) 17, EntryListDelta::createDelta);
        registry.register(103, (byte)26, (byte) 18, ObjectEntityInfo::new);
        registry.register(102, (byte)26, (byte) 19, VehicleEntityInfo::new);
        registry.register(109, (byte)26, (byte) 23, EntryListUpdate::createUpdate);
        registry.register(110, (byte)26, (byte) 25, MobEntityInfo::new);
        registry.register(113, (byte)26, (byte) 24, PlayerEntityInfo::new);
        registry.register(106, (byte)29, (byte)36, EntryListFull::new);
        registry.register(104, (byte)29, (byte)37, EntryListDelta::new);
        registry.register(105, (byte)29, (byte)38, Orientation::new);
        registry.register(111, (byte)30, (byte)34, EntryListUpdate::new);
        registry.register(117, (byte)30, (byte)35, HeadOrientation::new);
        // Numbers 1000 and 1001 both map to RawPacket, under the code pairs 26/28 and 39/12.
        registry.register(1000,(byte)26, (byte)28, RawPacket::new);
        registry.register(1001,(byte)39, (byte)12, RawPacket::new);
        // From here on, entries go through Registration objects, which carry one byte code instead
        // of two.
        registry.addRegistration(new MessageRegistry.Registration(18, (byte) 3, ProbeMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(19, (byte) 4, RawDataMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(22, (byte) 17, PingMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(23, (byte) 18, FlagMessage::new));
        // The lambda reads registry.dispatcher each time it runs, not once at registration, and
        // passes it to each new wrapper along with the buffer.
        registry.addRegistration(new MessageRegistry.Registration(4, (byte) 8, buf -> new SubMessageWrapper<>(buf, registry.dispatcher)));
        registry.addRegistration(new MessageRegistry.Registration(3, (byte) 10, ParamTemplate::new));
        registry.addRegistration(new MessageRegistry.Registration(7, (byte) 20, StatusMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(16, (byte) 21, ReplyMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(15, (byte) 26, TimeSyncPacket::new));
        // ConfigMessage entries carry no byte code in the Registration; the factory ignores the
        // buffer and builds each message from a fixed pair, here 2 and 32.
        registry.addRegistration(new MessageRegistry.Registration(8, buf -> new ConfigMessage((byte) 2, (byte) 32)));
        registry.addRegistration(new MessageRegistry.Registration(10, buf -> new ConfigMessage((byte) 4, (byte) 39)));
        registry.addRegistration(new MessageRegistry.Registration(11, buf -> new ConfigMessage((byte) 4, (byte) 41)));
        registry.addRegistration(new MessageRegistry.Registration(9, buf -> new ConfigMessage((byte) 4, (byte) 37)));
        registry.addRegistration(new MessageRegistry.Registration(12, buf -> new ConfigMessage((byte) 2, (byte) 36)));
        // Numbers 13 and 14 share the second value 33, with first values 29 and 30.
        registry.addRegistration(new MessageRegistry.Registration(13, buf -> new ConfigMessage((byte) 29, (byte) 33)));
        registry.addRegistration(new MessageRegistry.Registration(14, buf -> new ConfigMessage((byte) 30, (byte) 33)));
        registry.addRegistration(new MessageRegistry.Registration(20, (byte) 13, AckMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(21, (byte) 14, PresetDumpMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(24, (byte) 15, HeaderOnlyMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(25, (byte) 16, LargeMessage::new));
        registry.addRegistration(new MessageRegistry.Registration(26, buf -> new ConfigMessage((byte) 26, (byte) 39)));
        // Number 27 is entered through register with two codes (26, 40), placed between the
        // addRegistration calls for 26 and 28.
        registry.register(27, (byte) 26, (byte) 40, SettingsMessage::new);
        registry.addRegistration(new MessageRegistry.Registration(28, buf -> new ConfigMessage((byte) 26, (byte) 33)));
    }
}
