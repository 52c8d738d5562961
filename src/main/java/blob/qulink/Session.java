/*
 * A connection session that sits between a RadioClient and one mixer module. It creates a
 * ControlMapper as its mapper and a StatusUpdater that sends over the same client. setRenderer
 * must store the module before onCodec(Options) runs. That method reads the module's access keys
 * and sync handler, registers this session on the client, sends two requests and then finishes
 * base setup. Incoming DspPackets become path-keyed values for the mapper, typed SysPackets go to
 * the updater, the access keys or the mapper, and SysDataPackets go to the sync handler.
 */
package blob.qulink;

import blob.access.AccessKeys;
import blob.finder.RadioClient;
import blob.devson.JsonObject;
import blob.consolesync.ConsoleSession;
import blob.mixer37.MixerBase;
import blob.legacy.SceneNamesReplyV180;
import blob.parser.FrameListener;
import blob.message.ChannelNamePacket;
import blob.message.DataDumpReply;
import blob.message.DumpReply;
import blob.message.DspPacket;
import blob.message.LinkChannelPacket;
import blob.message.FxPresetsReply;
import blob.message.ChPresetsReply;
import blob.message.SceneIndexReply;
import blob.message.ShowGlobalFilterReply;
import blob.message.UserInfoReply;
import blob.message.UserPresetsReply;
import blob.fxrouting.FxRoutingModule;
import blob.netinfo.AddressInfo;
import blob.packet.SysDataPacket;
import blob.packet.SysPacket;
import blob.mixer32.ChannelListener;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.sync3.SyncHandler;
import blob.tree2.TaggedValue;
import blob.filelist.MtFileListReply;
import blob.filelist.StFileListReply;
import blob.filelist.StPlayFileListReply;
import blob.filelist.UsbStatusReport;

/**
 * Session with a Qu mixer. Packets from the mixer are passed to the status
 * updater, the access keys, the sync handler or the bound controls.
 * @see RadioClient
 * @see MixerConnection
 */
public final class Session extends BaseConnection<ControlMapper, RadioClient>
        implements FrameListener {

    /**
     * Receives most reply types from onPacket and is returned by getChannel.
     */
    private final StatusUpdater updater;

    /**
     * Null until onCodec(Options) runs; createCodec and onDeviceFound(SysDataPacket) depend on it.
     */
    private SyncHandler stateChannel;

    /**
     * A single TaggedValue is reused for every routed value. Each route overwrites name and value
     * before calling applyValue.
     */
    private final TaggedValue key = new TaggedValue();

    /**
     * Taken from the module's scope in onCodec(Options); only type 34 replies are passed to it.
     */
    private AccessKeys infoSource;

    private FxRoutingModule fxRoutingDevice;

    /**
     * Creates the mapper held in the inherited session field and a status updater that sends its
     * requests over the same client.
     */
    public Session( RadioClient API ) {
        super( API );
        session = new ControlMapper();
        updater = new StatusUpdater( API );
    }

    @Override
    public final JsonObject createOptions() {
        // Stores the client's running flag under "quConType".
        return new JsonObject().putBoolean( "quConType", config.running );
    }

    @Override
    public final void setRenderer( MixerBase<?> device ) {
        // The module must be an FxRoutingModule, or the cast throws.
        this.fxRoutingDevice = ( FxRoutingModule ) device;
    }

    @Override
    public final void onCodec( Options root ) {
        // setModule must run before setup, since fxRoutingDevice is read here without a null check.
        infoSource =
            ( AccessKeys ) fxRoutingDevice.scope;
        stateChannel = fxRoutingDevice.initDocument();
        updater.setDevice( fxRoutingDevice );
        // Registers this session as the client's listener and handler, so replies arrive in
        // onPacket, onCodec(DspPacket) and onDeviceFound.
        config.onDeviceFound( this );
        config.handler = this;
        // Requests 24 and 25 go out before the base class finishes setup.
        this.config.send( this.config.lookup( 24 ) );
        this.config.send( this.config.lookup( 25 ) );
        super.onCodec( root );
    }

    @Override
    public final ChannelListener createCodec() {
        // Returns null if called before onCodec(Options).
        return stateChannel;
    }

    @Override
    public final ConsoleSession getChannel() {
        return updater;
    }

    @Override
    public final void send( byte[] data ) {
        // Raw bytes go out through the client unchanged.
        config.sendBytes( data );
    }

    @Override
    public final AddressInfo getAddress() {
        // Builds a new AddressInfo from the client connection's current address on each call.
        return new AddressInfo( config.connection.getAddress() );
    }

    /**
     * Routes a received value by its longest matching path first.
     */
    @Override
    public final void onCodec( DspPacket codec ) {
        // Example: outputTarget 3, gainMode 1, lowFreq 12, highFreq 4 tries "3/1/12", then
        // "3/1/12/4", then "3/1", and stops at the first non-null result. The level is the value
        // and the packet itself is the only child.
        key.value = codec.level;
        key.children = new Object[]{ codec };
        key.name = codec.outputTarget + "/" + codec.gainMode +
                   "/" + codec.lowFreq;
        if ( session.applyValue( key ) != null )
            return;
        // Extends the three-part name with highFreq.
        key.name += "/" + codec.highFreq;
        if ( session.applyValue( key ) != null )
            return;
        // Rebuilds a two-part name. If this also finds nothing, the packet is dropped.
        key.name = codec.outputTarget + "/" + codec.gainMode;
        if ( session.applyValue( key ) != null )
            return;
    }

    @Override
    public final void onPacket( SysPacket token ) {
        // Types not listed below are ignored.
        switch ( token.getType() ) {
            case 5: {
                // Builds the same "#chName/kind/channel" key that ControlMapper.sendMessage
                // parses, so names sent and names received use one key.
                key.name = "#chName/" +
                           ( ( ChannelNamePacket ) token ).kind + "/" +
                           ( ( ChannelNamePacket ) token ).channel;
                key.value =
                    ( ( ChannelNamePacket ) token ).label;
                session.applyValue( key );
                break;
            }
            case 7: {
                updater.onBytes(
                    ( DataDumpReply ) token );
                break;
            }
            case 9: {
                DumpReply dump = ( DumpReply ) token;
                // dumpType 6 goes to onRawCommand; every other dump type goes to onDump.
                if ( 6 == dump.dumpType ) {
                    updater.onRawCommand( dump );
                    break;
                }
                updater.onDump( dump );
                break;
            }
            case 11: {
                updater.onPresetEntries(
                        ( FxPresetsReply ) token );
                break;
            }
            case 13: {
                updater.onUserPresets(
                        ( UserPresetsReply ) token );
                break;
            }
            case 15: {
                updater.onEntryList(
                        ( SceneNamesReplyV180 ) token );
                break;
            }
            case 17: {
                updater.onSceneIndex(
                        ( SceneIndexReply ) token );
                break;
            }
            case 23: {
                updater.onRoute(
                        ( ShowGlobalFilterReply ) token );
                break;
            }
            case 32: {
                updater.onMeter(
                        ( UsbStatusReport ) token );
                break;
            }
            case 34: {
                // Type 34 goes to the access keys, not to the updater.
                infoSource.load(
                        ( UserInfoReply ) token );
                break;
            }
            case 39: {
                updater.onStFileList(
                        ( StFileListReply ) token );
                break;
            }
            case 40: {
                updater.onPresets(
                        ( ChPresetsReply ) token );
                break;
            }
            case 42: {
                updater.onMtFileList(
                        ( MtFileListReply ) token );
                break;
            }
            case 44: {
                updater.onFileList(
                        ( StPlayFileListReply ) token );
                break;
            }
            // The same packet type the mapper's "link" binding sends.
            case 45: {
                updater.onChannelStatus(
                        ( LinkChannelPacket ) token );
                break;
            }
        }
    }

    @Override
    public final void onDeviceFound( SysDataPacket packet ) {
        // An ArrayIndexOutOfBoundsException from the sync handler is printed and the packet
        // dropped; other exceptions propagate to the caller.
        try {
            stateChannel.dispatch( packet );
        } catch ( ArrayIndexOutOfBoundsException ex ) {
            ex.printStackTrace();
        }
    }
}
