/*
 * Packet factory for the older protocol that replaces both lookup tables of DefaultPacketContext
 * with its own. A received subtype is resolved to a type id, using the sub code as well under
 * subtype 4, and that id is turned into a new packet object. Several ids build the V180 classes in
 * this package, such as SceneNamesReplyV180 for subtype 12 and SimpleRequestV180 for subtype 18.
 * The rest reuse the shared message classes. Subtypes and ids missing from these tables give null
 * here even when the default context knows them, because neither method falls back to super.
 */
package blob.legacy;

import blob.message.ChannelNamePacket;
import blob.message.DataDumpReply;
import blob.message.DefaultPacketContext;
import blob.message.DumpReply;
import blob.message.FwVersionReply;
import blob.message.FwVersionRequest;
import blob.message.FxPresetsReply;
import blob.message.MeterSubscribeRequest;
import blob.message.RemoteInfoReply;
import blob.message.SceneIndexReply;
import blob.message.UserInfoReply;
import blob.message.UserPresetsReply;
import blob.message.ValidatePasswordReply;
import blob.message.ValidatePasswordRequest;
import blob.filelist.UsbStatusReport;
import blob.packet.SysDataPacket;
import blob.packet.SysDspPacket;
import blob.packet.SysPacket;

public final class PacketContextV180 extends DefaultPacketContext
{
    /**
     * Resolves a received subtype by delegating to lookup with the matching type id. For example,
     * subtype 12 gives type 15, a SceneNamesReplyV180, where the default context gives type 28
     * instead.
     */
    @Override
    public final <T extends SysPacket> T lookupWithArg(int subtype, int subCode)
    {
        switch(subtype)
        {
            case 18:
                return lookup(0);
            case 0:
                return lookup(1);
            case 1:
                return lookup(2);
            case 3:
                return lookup(30);
            case 6:
                return lookup(7);
            case 8:
                return lookup(5);
            case 7:
                return lookup(9);
            case 23:
                return lookup(29);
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
                return lookup(15);
            case 4:
                // Subtype 4 carries several requests, so the sub code picks the type. For example,
                // code 12 gives type 24, a ChannelSubscribeRequestV180 whose getSubCode is also
                // 12. A code not listed leaves the inner switch and ends at the null below.
                switch(subCode)
                {
                    case 1:
                        return lookup(18);
                    case 0:
                        return lookup(3);
                    case 7:
                        return lookup(16);
                    case 8:
                        return lookup(14);
                    case 6:
                        return lookup(31);
                    case 2:
                        return lookup(6);
                    case 12:
                        return lookup(24);
                    case 14:
                        return lookup(25);
                    case 13:
                        return lookup(26);

                }
        }
        // Unknown subtypes and sub codes give null, so callers must handle it.
        return null;
    }

    /**
     * Creates a new packet for each call. The cast to T is unchecked, so a caller expecting the
     * wrong class fails with ClassCastException where it uses the result, not here.
     */
    @Override
    public final <T extends SysPacket> T lookup(int type)
    {
        switch(type)
        {
            case -3:
                return (T) new SysDataPacket();
            case 0:
                return (T) new SimpleRequestV180();
            case 1:
                return (T) new MeterSubscribeRequest();
            case 2:
                return (T) new FwVersionReply();
            case 3:
                return (T) new FwVersionRequest();
            case 5:
                return (T) new ChannelNamePacket();
            case 6:
                // Each SysSubRequestV180 id is the one its getType returns for that sub code, for
                // example 6 for code 2, so the packet reports the id it was built from.
                return (T) new SysSubRequestV180((byte) 2);
            case 7:
                return (T) new DataDumpReply();
            case 9:
                return (T) new DumpReply();
            case 11:
                return (T) new FxPresetsReply();
            case 13:
                return (T) new UserPresetsReply();
            case 14:
                return (T) new SysSubRequestV180((byte) 8);
            case 15:
                return (T) new SceneNamesReplyV180();
            case 16:
                return (T) new SysSubRequestV180((byte) 7);
            case 17:
                return (T) new SceneIndexReply();
            case 18:
                return (T) new ValidatePasswordRequest();
            case 19:
                return (T) new ValidatePasswordReply();
            case 24:
                return (T) new ChannelSubscribeRequestV180();
            case 25:
                return (T) new ConsoleSubscribeRequestV180();
            case 26:
                return (T) new SendSubscribeRequestV180();
            case 28:
                return (T) new RemoteInfoReply();
            case 29:
                return (T) new RenameRequestV180();
            case 30:
                // The DSP packet is given this context rather than a default one.
                return (T) new SysDspPacket(this);
            case 31:
                return (T) new SysSubRequestV180((byte) 6);
            case 32:
                return (T) new UsbStatusReport();
            case 33:
                return (T) new SysSubRequestV180((byte) 13);
            case 34:
                return (T) new UserInfoReply();
        }
        // Unlisted ids give null, including ids such as 40 and 45 that the default context builds.
        return null;
    }

    /**
     * Fixed bytes for offsets 0 to 2, and -1 for any other offset. None of the three stored values
     * equals -1, so the miss value stays distinct.
     */
    @Override
    public final byte byteAt(int offset)
    {
        switch(offset)
        {
            case 0:
                return 0b0001_0000;
            case 1:
                return 0x11;
            case 2:
                return 0x13;
        }
        return -1;
    }
}
