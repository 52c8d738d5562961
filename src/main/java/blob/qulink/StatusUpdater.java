/*
 * Asks the mixer for its state and writes the replies into the FxRoutingModule. startWork always
 * sends two requests and sends ten more only when the module is not ready. Session then calls the
 * handlers here for USB player status, file lists, presets, scenes, link status and dump blocks.
 * Three of the handlers call advance: onBytes, onEntryList and onSceneIndex. advance raises
 * progress and finishes on the third call. setDevice must run before startWork or any handler,
 * because device and loader are used without null checks.
 */
package blob.qulink;

import blob.finder.RadioClient;
import blob.consolesync.ConsoleSession;
import blob.legacy.SceneNamesReplyV180;
import blob.filters.FilterPage;
import blob.mixer20.LinkSender;
import blob.message.DataDumpReply;
import blob.message.DumpReply;
import blob.message.LinkChannelPacket;
import blob.message.FxPresetsReply;
import blob.message.ChPresetsReply;
import blob.message.SceneIndexReply;
import blob.message.ShowGlobalFilterReply;
import blob.message.UserPresetsReply;
import blob.fxrouting.FxRoutingModule;
import blob.player2.PlayerDevice;
import blob.effects.PresetEntry;
import blob.presets4.ChannelPresetManager;
import blob.presets4.FxPresetManager;
import blob.presets4.PresetBank;
import blob.presets4.UserPresetManager;
import blob.slots.Indexed;
import blob.slots.Slots;
import blob.channeldata.SysexLoader;
import blob.track.Track;
import blob.filelist.MtFileListReply;
import blob.filelist.StFileListReply;
import blob.filelist.StPlayFileListReply;
import blob.filelist.UsbStatusReport;
import blob.usb2.MultitrackUsbPlayer;
import blob.usb2.StereoUsbPlayer;
import blob.usb2.UsbRecorder;

import java.util.List;

/**
 * Requests the mixer state, applies the replies to the device module and
 * reports loading progress.
 */
public final class StatusUpdater extends ConsoleSession {

    /**
     * The client used to send requests; replies come back through Session.
     */
    private final RadioClient mixer;

    /**
     * Incremented only by advance, and only while running. Nothing in this class resets it.
     */
    private int step = 0;

    /**
     * Rebuilt from the module in each setDevice call and fed every dump block.
     */
    private SysexLoader loader;

    private FxRoutingModule device;

    StatusUpdater( RadioClient mixer ) {
        super( 18000 );
        this.mixer = mixer;
    }

    /**
     * @param mx the module that receives the mixer state
     */
    public final void setDevice( FxRoutingModule mx ) {
        device = mx;
        // A new loader replaces the old one, so dump data goes to the latest module.
        loader = new SysexLoader( mx );
    }

    @Override
    public final void startWork() {
        mixer.send( mixer.lookup( 33 ) );
        mixer.send( mixer.lookup( 6 ) );
        // the remaining requests are only sent when the module is not ready
        if ( device.isReady() )
            return;
        mixer.send( mixer.lookup( 14 ) );
        mixer.send( mixer.lookup( 16 ) );
        mixer.send( mixer.lookup( 31 ) );
        mixer.send( mixer.lookup( 38 ) );
        mixer.send( mixer.lookup( 43 ) );
        mixer.send( mixer.lookup( 41 ) );
        mixer.send( mixer.lookup( 36 ) );
        mixer.send( mixer.lookup( 35 ) );
        mixer.send( mixer.lookup( 12 ) );
        mixer.send( mixer.lookup( 22 ) );
    }

    /**
     * The plugins array is read in a fixed order: index 0 is the stereo player, 1 the recorder and
     * 2 the multitrack player. An empty array skips the update.
     */
    final void onMeter( UsbStatusReport event ) {
        PlayerDevice[] plugins = device.plugins;
        if ( plugins.length == 0 )
            return;
        StereoUsbPlayer player = ( StereoUsbPlayer ) plugins[0];
        UsbRecorder recorder =
            ( UsbRecorder ) plugins[1];
        MultitrackUsbPlayer multitrack =
            ( MultitrackUsbPlayer ) plugins[2];
        // Each byte is masked with 0xff, giving 0..255, so a received byte of -1 is stored as 255.
        player.channelTwo.setValue( Integer
                .valueOf(
                        event.st & 0xff ),
                null );
        player.trackIndex.setValue(
                Integer.valueOf( event.global & 0xff ),
                null );
        recorder.recordMode.setValue( Integer.valueOf(
                event.stRec & 0xff ), null );
        multitrack.mode.setValue( Integer.valueOf(
                event.mt & 0xff ), null );
    }

    /**
     * Stereo play file lists go to the stereo player in slot 0.
     */
    final void onFileList( StPlayFileListReply reply ) {
        PlayerDevice[] plugins = device.plugins;
        if ( plugins.length == 0 )
            return;
        updateSlots( ( StereoUsbPlayer ) plugins[0], reply.entries );
    }

    /**
     * These file lists go to the recorder in slot 1.
     */
    final void onStFileList( StFileListReply t ) {
        PlayerDevice[] plugins = device.plugins;
        if ( plugins.length == 0 )
            return;
        updateSlots( ( UsbRecorder ) plugins[1], t.entries );
    }

    /**
     * Multitrack file lists go to the player in slot 2.
     */
    public final void onMtFileList( MtFileListReply ft ) {
        PlayerDevice[] plugins = device.plugins;
        if ( plugins.length == 0 )
            return;
        updateSlots(
                ( MultitrackUsbPlayer ) plugins[2],
                ft.entries );
    }

    /**
     * If the locator has no manager of this type, the reply is ignored. The two preset handlers
     * below do the same.
     */
    final void onUserPresets( UserPresetsReply userPresetsReply ) {
        UserPresetManager ftPresets =
            device.locator.get(
                UserPresetManager.class );
        if ( ftPresets == null )
            return;
        updateSlots( ftPresets, userPresetsReply.presets );
    }

    final void onPresetEntries( FxPresetsReply r ) {
        FxPresetManager efxPresets =
            device.locator.get( FxPresetManager.class );
        if ( efxPresets == null )
            return;
        updateSlots( efxPresets, r.presets );
    }

    final void onPresets( ChPresetsReply r ) {
        ChannelPresetManager channelPresets =
            device.locator.get(
                ChannelPresetManager.class );
        if ( channelPresets == null )
            return;
        updateSlots( channelPresets, r.presets );
    }

    /**
     * The module's channelDsp is cast to PresetBank. A null bank still counts as one step of
     * progress.
     */
    final void onEntryList( SceneNamesReplyV180 list ) {
        PresetBank bank =
            ( PresetBank ) device.channelDsp;
        // always call advance, also without a bank
        if ( null == bank ) {
            advance();
            return;
        }
        // Example: with a 10-slot bank, entries at index -1 or 10 are skipped and index 9 loads
        // into the last slot.
        for ( int i1 = 0; i1 < list.entries.size(); i1++ ) {
            PresetEntry preset = list.entries.get( i1 );
            // skip entries outside the bank
            if ( preset.index < 0 || preset.index >= bank.slots.size() )
                continue;
            bank.slots.get( preset.index ).load( preset );
        }
        advance();
    }

    /**
     * Does nothing here.
     */
    @Override
    public final void notifyWaiters() {}

    /**
     * A null model does nothing. Entries with a negative index are skipped, and all others are
     * passed to update with no upper-bound check here. A null list throws.
     */
    public final static <T extends Indexed> void updateSlots(
            Slots<T> model,
            final List<T> presets ) {
        if ( model == null )
            return;
        // entries with a negative index are skipped
        for ( int i = 0; i < presets.size(); i++ ) {
            T preset = presets.get( i );
            int index = preset.getIndex();
            if ( index < 0 )
                continue;
            model.update( preset );
        }
    }

    final void onChannelStatus( LinkChannelPacket packet ) {
        // channelB is a signed byte, so values above 127 arrive negative. Those and any index at
        // or past the channel count are ignored.
        byte channel = packet.channelB;
        if ( channel < 0 || channel >= device.channels.length )
            return;
        Track track = device.channels[channel];
        // Channels without a link are skipped; otherwise the linked flag and value are copied to
        // the link sender.
        if ( track.link == null )
            return;
        LinkSender st =
            ( LinkSender ) track.link;
        st.enabled.setValue(
                Boolean.valueOf(
                        packet.linked ),
                null );
        st.index.setValue(
                Integer.valueOf(
                        packet.value ),
                null );
    }

    /**
     * Counts a loaded reply and finishes after the third one.
     */
    private void advance() {
        if ( isRunning() ) {
            step++;
            // Integer division gives progress 33, 66 and then 100 at step 3, where finish is
            // called.
            setProgress( ( step * 100 ) / 3 );
            // all messages handled
            if ( step == 3 )
                finish();
        }
    }

    /**
     * Passes a dump block to the sysex loader by its type.
     * @param dump the received dump
     */
    final void onDump( DumpReply dump ) {
        // Types 0 to 5 and 8 each go to their own loader method. Type 6 arrives through
        // onRawCommand instead, and 7 and any other type are ignored.
        switch ( dump.dumpType ) {
            case 0: {
                loader.loadSendPacket( dump.id, dump.data );
                break;
            }
            case 1: {
                loader.loadEnvelopePacket( dump.id, dump.data );
                break;
            }
            case 2: {
                loader.loadGainPacket( dump.id, dump.data );
                break;
            }
            case 3: {
                loader.loadLevelPacket( dump.id, dump.data );
                break;
            }
            case 4: {
                loader.loadCurvePacket( dump.id, dump.data );
                break;
            }
            case 5: {
                loader.loadBlockPacket( dump.id, dump.data );
                break;
            }
            case 8: {
                loader.loadInputPacket( dump.id, dump.data );
                break;
            }
        }
    }

    final void onRawCommand( DumpReply dump ) {
        // Rack blocks are the dumps Session sorts out by dumpType 6.
        loader.loadRackPacket( dump.id, dump.data );
    }

    final void onBytes( DataDumpReply reply ) {
        byte[] data = reply.data;
        // Loads the whole block and then counts one step of progress.
        loader.load( data );
        advance();
    }

    final void onRoute( ShowGlobalFilterReply t1 ) {
        // Page 1's view must be a FilterPage; nothing is updated when channelDsp is null.
        if ( device.channelDsp != null )
            ( ( FilterPage )
                    device.channelDsp.getPage( 1 ).getView() ).update( t1 );
    }

    /**
     * current becomes the start index and next the end index. A null bank still advances progress.
     */
    final void onSceneIndex( SceneIndexReply packet ) {
        PresetBank bank =
            ( PresetBank ) device.channelDsp;
        // always call advance, also without a bank
        if ( null == bank ) {
            advance();
            return;
        }
        bank.getStartIndexProperty().setValue(
                Integer.valueOf( packet.current ),
                null );
        bank.getEndIndexProperty().setValue(
                Integer.valueOf( packet.next ),
                null );
        advance();
    }
}
