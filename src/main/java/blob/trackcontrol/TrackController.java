/*
 * Runs the Fairlight Live model: a TrackSession whose input count can change at run time, plus a
 * single mix. onPrepare builds the AuxPaths pager from the client's version, then the PageWatcher,
 * then hands on to the base preparation. When the watched value changes, shiftPages renumbers
 * sends, drops stale handlers and splices tracks in or out. Most optional parts (dynamics, scope,
 * delay, mute groups, input groups) come back empty or null, so only levels, names and sends are
 * modelled.
 */
package blob.trackcontrol;

import blob.monitoraux.AuxLevelController;
import blob.monitoraux.AuxPaths;
import blob.callbacks.Callback;
import blob.mixer14.Channel;
import blob.ek.ChartScales;
import blob.client.Client;
import blob.mixer31.AbstractMixer;
import blob.mixer37.MixerBase;
import blob.errors.MixerException;
import blob.fairlight.ProjectBlock;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.latency.DelayControl;
import blob.mutegroup.MuteGroupBase;
import blob.filter3.OptionSource;
import blob.pipeline.BatchBuilder;
import blob.pipeline.Producer;
import blob.mixer32.ChannelListener;
import blob.mixer32.NoSendRouting;
import blob.mixer32.SendRouting;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.sends.SendSlot;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.trackmeter.EmptyTrackState;
import blob.tracknode.TrackNodeFactory;
import blob.tracksession.TrackSession;
import blob.util.ArrayUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TrackController extends MixerBase<AbstractMixer> {
    /**
     * Builds the source paths. It is set in onPrepare and read by the PageWatcher factory and by
     * shiftPages.
     */
    public AuxPaths pager;
    private PageWatcher watcher;

    public TrackController(ProjectBlock block) {
        super(block);
    }

    @Override
    public final void configureChannels(AppSettings state) {
    }

    @Override
    public final void onPrepare(AppSettings state) throws MixerException {
        // When ready, the first selection slot is reset to 0, and TrackLayout binds only that send
        // position.
        if (this.isReady()) {
            state.projectState.slots.get(0).current = 0;
        }

        // Stays 1 unless the transport's config is a Client, in which case the Client's own
        // version is used.
        int version = 1;
        Callback callback;
        if ((callback = this.transport.getConfig()) instanceof Client) {
            version = ((Client)callback).version;
        }

        this.pager = new AuxPaths(version);
        // Must follow the pager assignment because the factory reads pager.sourcesPath(); both
        // happen before super.onPrepare.
        this.watcher = (new PageWatcher.PageWatcherFactory(this)).create();
        super.onPrepare(state);
    }

    @Override
    public final SendRouting createInitializer() {
        return new NoSendRouting(this.model);
    }

    @Override
    public final <X extends ChannelListener> X createSceneModel() {
        Client client = (Client)this.transport.getConfig();
        return (X) new AuxLevelController(this, client);
    }

    // Grows or shrinks the input channel block by offset, shifting send indices,
    // dropping source entries of removed channels and rebuilding the track array.
    public final void shiftPages(int offset) {
        // Built before any length changes; its producer is used only when growing.
        Producer producer = this.createLevels(this.config);
        Channel root;
        int oldLength = (root = this.model.inputType).length;

        for(Track track : this.channelsInBlock(root)) {
            SendSlot[] sends;
            int length = (sends = track.mainMix.sends).length;

            for(int index = 0; index < length; ++index) {
                SendSlot slot;
                // Only send indices at or past the old input length move. With 32 inputs and
                // offset -8, a send at 32 becomes 24 and sends below 32 stay put.
                if ((slot = sends[index]).sendIndex >= oldLength) {
                    slot.sendIndex += offset;
                }
            }
        }

        root.length += offset;
        // Recomputes channel positions now that the input length differs.
        this.model.reindex();
        if (offset < 0) {
            int abs = Math.abs(offset);

            // Walks the removed indices from the top down: with 32 inputs and offset -8 that is 31
            // down to 24.
            for(int index = oldLength - 1; index >= oldLength - abs; --index) {
                String prefix = this.pager.sourcePath(this.model.inputType, index);
                // Deletes every handler whose key starts with the removed channel's source path,
                // through the iterator so the map can be changed while it is walked.
                Iterator iterator = this.controller.getHandlers().keySet().iterator();

                while(iterator.hasNext()) {
                    if (((String)iterator.next()).startsWith(prefix)) {
                        iterator.remove();
                    }
                }
            }

            // Cuts abs tracks out, starting where the removed tail of the input block began in the
            // track array.
            this.channels = ArrayUtils.removeRange(this.channels, root.start + oldLength - abs, abs, Track.class);
        } else {
            // Builds offset new tracks numbered from the old length and inserts them at index
            // oldLength.
            List list = producer.provide(root, oldLength, offset);
            this.channels = ArrayUtils.insertArray(this.channels, (Track[])list.toArray(new Track[0]), oldLength, Track.class);
        }

        // Slots and connections are rebuilt last, after the channel array holds its final tracks.
        this.initSlots();
        this.connect();
    }

    @Override
    public final AbstractMixer createModel() {
        // 32 inputs when ready, otherwise an empty input block.
        return new TrackSession(this.isReady() ? 32 : 0);
    }

    @Override
    public final SceneNavigator createDynamics() {
        return null;
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(AppSettings state) {
        return new MuteGroupBase[0];
    }

    @Override
    public final ChartScales createMeters() {
        return new EmptyTrackState(this);
    }

    @Override
    public final ItemSource createSource(Track track, int number) {
        return new ItemSource.DefaultItemSource();
    }

    @Override
    public final OptionSource createScope() {
        return null;
    }

    @Override
    public final DelayControl createRta() {
        return null;
    }

    @Override
    public final BatchBuilder createLevels(Selection selection) {
        return new TrackNodeFactory(this, selection);
    }

    @Override
    public final List<ItemGroup> createInputGroups() {
        return Collections.emptyList();
    }

    @Override
    public final int getChannelCount() {
        // Reports 0, whatever the session's input length.
        return 0;
    }
}
