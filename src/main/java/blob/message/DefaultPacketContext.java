/*
 * Default packet factory and header binder. lookupWithArg resolves incoming data from its subtype,
 * and under subtype 4 also its sub code, to a type id, and lookup turns that id into a fresh
 * packet of the matching class. The tables pair up with the packets' own getType and getSubtype;
 * for example, subtype 27 gives type 40, a ChPresetsReply whose getType is 40 and getSubtype is
 * 27. The attach overloads give a packet a new header of the fitting kind, and byteAt serves a
 * small table of fixed bytes. PacketContextV180 overrides the lookups and byteAt with its own
 * tables.
 */
package blob.message;

import blob.filelist.MtFileListReply;
import blob.filelist.MtFileListRequest;
import blob.filelist.StFileListReply;
import blob.filelist.StFileListRequest;
import blob.filelist.StPlayFileListReply;
import blob.filelist.StPlayFileListRequest;
import blob.filelist.UsbStatusReport;
import blob.packet.PacketContext;
import blob.packet.SysDataPacket;
import blob.packet.SysDspPacket;
import blob.packet.SysHeader;
import blob.packet.SysPacket;

public class DefaultPacketContext implements PacketContext
{
    /**
     * Creates a new DspPacket on each call, so callers never share one instance.
     */
    @Override
    public final DspPacket getCodec()
    {
        return new DspPacket();
    }

    // maps a subtype (and for subtype 4 also the sub code) to a packet type id
    @Override
    public <T extends SysPacket> T lookupWithArg(int subtype, int subCode)
    {
        // Each branch only picks a type id and leaves construction to lookup. For example, subtype
        // 9 gives type 45, a LinkChannelPacket whose getSubtype is 9.
        switch(subtype)
        {
            case 37:
                return lookup(0);
            case 0:
                return lookup(1);
            case 1:
                return lookup(2);
            case 6:
                return lookup(7);
            case 3:
                return lookup(30);
            case 8:
                return lookup(5);
            case 7:
                return lookup(9);
            case 22:
                return lookup(15);
            case 26:
                return lookup(11);
            case 2:
                return lookup(19);
            case 19:
                return lookup(34);
            case 24:
                return lookup(13);
            case 11:
                return lookup(17);
            case 10:
                return lookup(32);
            case 12:
                return lookup(28);
            case 27:
                return lookup(40);
            case 9:
                return lookup(45);
            case 23:
                return lookup(29);
            case 14:
                return lookup(23);
            case 18:
                return lookup(21);
            case 25:
                return lookup(37);
            case 32:
                return lookup(42);
            case 33:
                return lookup(44);
            case 34:
                return lookup(39);
            case 4:
                // Subtype 4 bundles many requests that are told apart by the sub code, which
                // matches the request's own code. For example, code 16 gives type 12, a
                // UserPresetRequest whose getSubCode is 16. An unlisted code falls out to the null
                // below.
                switch(subCode)
                {
                    case 19:
                        return lookup(24);
                    case 1:
                        return lookup(18);
                    case 0:
                        return lookup(3);
                    case 7:
                        return lookup(16);
                    case 8:
                        return lookup(27);
                    case 15:
                        return lookup(14);
                    case 2:
                        return lookup(6);
                    case 6:
                        return lookup(31);
                    case 17:
                        return lookup(36);
                    case 18:
                        return lookup(35);
                    case 12:
                        return lookup(20);
                    case 13:
                        return lookup(33);
                    case 11:
                        return lookup(22);
                    case 27:
                        return lookup(38);
                    case 21:
                        return lookup(25);
                    case 20:
                        return lookup(26);
                    case 16:
                        return lookup(12);
                    case 25:
                        return lookup(41);
                    case 26:
                        return lookup(43);
                }
        }
        // An unknown subtype or sub code gives null, not an exception.
        return null;
    }

    /**
     * Builds a new instance on every call, so filling one packet never affects later lookups. The
     * cast to T is unchecked, so a wrong expected type fails with ClassCastException where the
     * caller uses the result.
     */
    @Override
    public <T extends SysPacket> T lookup(int type)
    {
        switch(type)
        {
            case 5:
                return (T) new ChannelNamePacket();
            case 45:
                return (T) new LinkChannelPacket();
            case 46:
                return (T) new InitRequest();
            case 9:
                return (T) new DumpReply();
            case 7:
                return (T) new DataDumpReply();
            case 11:
                return (T) new FxPresetsReply();
            case 13:
                return (T) new UserPresetsReply();
            case 15:
                return (T) new SceneNamesReplyV190();
            case 17:
                return (T) new SceneIndexReply();
            case 19:
                return (T) new ValidatePasswordReply();
            case 21:
                return (T) new UnknownInfoReply();
            case 23:
                return (T) new ShowGlobalFilterReply();
            case 28:
                return (T) new RemoteInfoReply();
            case 30:
                // Passes this context, which for a subclass is the subclass instance.
                return (T) new SysDspPacket(this);
            case 32:
                return (T) new UsbStatusReport();
            case 34:
                return (T) new UserInfoReply();
            case 0:
                return (T) new SimpleRequest();
            case 12:
                return (T) new UserPresetRequest();
            case 18:
                return (T) new ValidatePasswordRequest();
            case 37:
                return (T) new SetDeviceInfoRequest();
            case 40:
                return (T) new ChPresetsReply();
            case 39:
                return (T) new StFileListReply();
            case 42:
                return (T) new MtFileListReply();
            case 44:
                return (T) new StPlayFileListReply();

            case 6:
                // Each SysSubRequest id is the one its getType returns for that sub code, for
                // example 6 for code 2, so the packet reports the id it was built from.
                return (T) new SysSubRequest((byte) 2);
            case 38:
                return (T) new StFileListRequest();
            case 41:
                return (T) new MtFileListRequest();
            case 43:
                return (T) new StPlayFileListRequest();

            case 16:
                return (T) new SysSubRequest((byte) 7);
            case 24:
                return (T) new ChannelSubscribeRequest();
            case 1:
                return (T) new MeterSubscribeRequest();
            case 14:
                return (T) new SysSubRequest((byte) 15);
            case 33:
                return (T) new SysSubRequest((byte) 13);
            case 35:
                return (T) new SysSubRequest((byte) 18);
            case 29:
                return (T) new RenameRequest();
            case 36:
                return (T) new SysSubRequest((byte) 17);

            case 27:
                return (T) new SysSubRequest((byte) 8);
            case 22:
                return (T) new SysSubRequest((byte) 11);
            case 20:
                return (T) new SysSubRequest((byte) 12);
            case 26:
                return (T) new SendSubscribeRequest();
            case 25:
                return (T) new ConsoleSubscribeRequest();
            case 3:
                return (T) new FwVersionRequest();
            case 2:
                return (T) new FwVersionReply();
            case 31:
                return (T) new SysSubRequest((byte) 6);
            case -3:
                return (T) new SysDataPacket();
        }
        // Unlisted ids give null.
        return null;
    }

    /**
     * Replaces any existing header with a fresh DspHeader and returns the same packet for
     * chaining. DspPacket.accept calls this method.
     */
    @Override
    public final DspPacket attach(DspPacket packet)
    {
        packet.header = new DspHeader();
        return packet;
    }

    /**
     * Does the same for system packets, installing a new SysHeader in place of any current one.
     */
    @Override
    public final <T extends SysPacket> T attach(T packet)
    {
        packet.header = new SysHeader();
        return packet;
    }

    /**
     * Fixed bytes for offsets 0 to 3, and -1 for any other offset. None of the stored bytes equals
     * -1, so the miss value stays distinct.
     */
    @Override
    public byte byteAt(int offset)
    {
        switch(offset)
        {
            case 0:
                return (byte) 0x23;
            case 1:
                return (byte) 0x24;
            case 2:
                return (byte) 0x26;
            case 3:
                return (byte) 0x27;
        }
        return -1;
    }
}
