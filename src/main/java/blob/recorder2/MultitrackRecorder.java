/*
 * Holds the multitrack recorder's observable state and derives a transport command value from
 * mode, source and the channel's index model. A TransportController turns that command value into
 * button states. Changes to mode, source or the channel index each call dataChanged, which reruns
 * updateRecorderState; that step may also clear the track list. Device messages arrive through
 * createConnection, onTrackInfo and onLevelInfo, which write the models that the getters expose.
 * Several getters return differently named states: play returns monitorState, skip forward returns
 * playbackState, skip back returns recordingState, record returns leftState and stop returns
 * rightState.
 */
package blob.recorder2;

import blob.adapter2.DataAdapter;
import blob.track.Track;
import blob.observable.ObservableList;
import blob.encoder.EntityInfo;
import blob.encoder.MobEntityInfo;
import blob.encoder.Orientation;
import blob.filelist.FileEntry;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.slots.Indexed;
import blob.binding3.MaxFloatProperty;
import blob.player2.DisplayText;
import blob.player2.TransportController;
import blob.player2.TransportState;
import blob.usb2.FileEditor;

import java.util.List;

public abstract class MultitrackRecorder implements DataListener, RecorderSource {
    public final Model<Integer> mode = DataAdapter.of(0);
    public final Model<Integer> source = DataAdapter.of(0);
    public final Model<Integer> duration = DataAdapter.of(0);
    public final Model<Integer> startOffset = DataAdapter.of(0);
    public final Model<Integer> position = DataAdapter.of(0);
    public final Model<Integer> trackIndex = DataAdapter.of(0);
    public final Model<String> trackName = DataAdapter.ofString("");
    final Model<TransportState> leftState = DataAdapter.of(new TransportState());
    final Model<TransportState> rightState = DataAdapter.of(new TransportState());
    final Model<TransportState> monitorState = DataAdapter.of(new TransportState());
    final Model<TransportState> recordingState = DataAdapter.of(new TransportState());
    final Model<TransportState> playbackState = DataAdapter.of(new TransportState());
    /**
     * Entries appended by loadTracks and numbered by position; updateRecorderState empties the
     * list when the channel index is not 2 and mode is 0.
     */
    protected final ObservableList<FileEntry> tracks = new ObservableList<>();
    /**
     * Command values written by updateRecorderState: -1, 0, 1, 2, 3 or 100, where 100 selects the
     * ready layout below.
     */
    private final Model<Integer> commandState = DataAdapter.of(0);
    private final FileEditor trackSelector = new FileEditor(tracks);
    private final ChannelParams statusProvider;

    public MultitrackRecorder(ChannelParams channelParams) {
        this.statusProvider = channelParams;
        this.mode.addListener(this);
        this.source.addListener(this);
        // The anonymous controller handles value 100 itself and passes every other value to the
        // base applyState.
        new TransportController(this, commandState) {
            @Override
            public final void applyState(Integer value, Object detail) {
                // 100: multitrack is ready to record
                if (value == 100) {
                    // Codes 5 and 6 are sent with a null model. Of the seven states only leftState
                    // gets true flags and a label.
                    setButtonState(null, new TransportState(false, 5, false, ""), detail);
                    setButtonState(null, new TransportState(false, 6, false, ""), detail);
                    setButtonState(monitorState, new TransportState(false, 1, false, ""),detail);
                    setButtonState(leftState, new TransportState(true, 4, true, "Starting rec.."), detail);
                    setButtonState(rightState, new TransportState(false, 3, false, ""), detail);
                    setButtonState(playbackState, new TransportState(false, 7, false, ""),detail);
                    setButtonState(recordingState, new TransportState(false, 8, false, ""), detail);
                } else
                    super.applyState(value, detail);
            }

            @Override
            public final void dataChanged(Integer origin, Object detail) {
                // Routes changes through the overridden applyState, so the value 100 reaches the
                // ready layout.
                applyState(origin, detail);
            }
        };
        // Also listening to the channel index means a change in connection recomputes the command
        // value.
        channelParams.getIndex().addListener(this);
        // Computes the initial command value once before any change arrives; dataChanged ignores
        // the mode value passed as origin.
        dataChanged(mode.getValue(),null);
    }

    @Override
    public final String getName() {
        return "Multitrack";
    }


    private void updateRecorderState(Object detail) {
        int mode = this.mode.getValue();
        int source = this.source.getValue();
        int value = this.statusProvider.getIndex().getValue();

        // The list is kept while the index is 2. For example, index 1 with mode 0 clears it.
        if (value != 2 && mode == 0) {
            tracks.clear();
        }
        // Worked cases: index 0 always gives -1; source 3 gives 3; source 2 gives 100 in any mode;
        // source 1 with mode 1 gives 100; source 1 with modes 2, 3 and 4 gives 0, 1 and 2; source
        // 0 gives -1.
        if (value == 0) {
            this.commandState.setValue(-1,detail); // NOT CONNECTED
        } else if (source == 3) {
            this.commandState.setValue(3,detail);
        } else if (source == 2) {
            this.commandState.setValue(100,detail);
        } else if (source == 1 && mode == 1) {
            this.commandState.setValue(100,detail);
        } else if (source == 1) {
            switch (mode) {
                case 2:
                    this.commandState.setValue(0, detail);
                    break;
                case 3:
                    this.commandState.setValue(1, detail);
                    break;
                case 4:
                    this.commandState.setValue(2,detail);
                    break;
                default:
                    this.commandState.setValue(-1,detail);
            }
        } else {
            commandState.setValue(-1,detail);
        }
    }

    @Override
    public final void createConnection(Orientation data) {
        // Only the low byte of each value is kept, so both stay in 0 to 255; a pitch of -1 becomes
        // 255.
        mode.setValue(data.pitch & 0xff, null);
        source.setValue(data.roll & 0xff, null);
    }

    @Override
    public final void onTrackInfo(EntityInfo mobEntityInfo) {
        // The write is skipped when the type already matches, so an unchanged mode does not
        // trigger a mode change on this path.
        if (mode.getValue() != mobEntityInfo.entityType) {
            mode.setValue(mobEntityInfo.entityType, null);
        }
        if (!mobEntityInfo.name.equals(trackName.getLabel()))
            trackName.setValue(mobEntityInfo.name, null);
        // The first entry with a matching name sets trackIndex to its position. If no entry
        // matches, trackIndex keeps its previous value.
        for (int i = 0; i < tracks.size(); i++) {
            FileEntry fileEntry = tracks.get(i);
            if (fileEntry.name.equals(mobEntityInfo.name)) {
                if (trackIndex.getValue() != i)
                    trackIndex.setValue(i, null);
                break;
            }
        }
        // The casts keep the low 32 bits. duration is position minus startOffset, for example 500
        // - 200 = 300.
        position.setValue((int)mobEntityInfo.uuidHigh, null);
        startOffset.setValue((int)mobEntityInfo.uuidLow, null);
        duration.setValue(position.getValue()-startOffset.getValue(), null);
    }

    public final void onLevelInfo(MobEntityInfo mobEntityInfo) {
        // Level info writes entityType to source, not to mode, and then recomputes the same three
        // timing values as onTrackInfo.
        source.setValue(mobEntityInfo.entityType, null);
        position.setValue((int)mobEntityInfo.uuidHigh, null);
        startOffset.setValue((int)mobEntityInfo.uuidLow, null);
        duration.setValue(position.getValue()-startOffset.getValue(), null);
    }

    @Override
    public final void loadTracks(List<FileEntry> list) {
        for (FileEntry fileEntry : list) {
            // Each index is the list size before the add, so two existing entries plus three new
            // ones gives indices 2, 3 and 4.
            fileEntry.index = tracks.size();
            tracks.add(fileEntry);
        }
    }

    private FileEntry applyFile(FileEntry fileEntry) {
        return trackSelector.applyFile(fileEntry);
    }

    private FileEntry defaultTrack() {
        return this.trackSelector.emptyFile();
    }

    @Override
    public final Model<String> getLabel() {
        return statusProvider.getName();
    }

    @Override
    public final Model<TransportState> getPlayState() {
        return monitorState;
    }

    @Override
    public final Model<TransportState> getFastForwardState() {
        return null;
    }

    @Override
    public final Model<TransportState> getRewindState() {
        return null;
    }

    @Override
    public final Model<TransportState> getSkipForwardState() {
        return playbackState;
    }

    @Override
    public final Model<TransportState> getSkipBackState() {
        return recordingState;
    }

    @Override
    public final Model<TransportState> getRecordState() {
        return leftState;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return rightState;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return trackName;
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        // Reports the selected track's position in tracks, as set by onTrackInfo.
        return trackIndex;
    }


    @Override
    public final ObservableList<? extends DisplayText> getLabelSource() {
        return tracks;
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        // Returns a new empty array on each call.
        return new MaxFloatProperty[0];
    }

    @Override
    public final Track createConnection(MixerBase<?> mixerBase) {
        return null;
    }

    @Override
    public final Model<Integer> getPosition() {
        return position;
    }

    @Override
    public final Model<Integer> getStartOffset() {
        return startOffset;
    }

    @Override
    public final Model<Integer> getDuration() {
        return duration;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Indexed create() {
        return defaultTrack();
    }

    @Override
    public final Indexed update(Indexed indexed) {
        // The argument must be a FileEntry or the cast fails.
        return applyFile((FileEntry) indexed);
    }

    @Override
    public void dataChanged(Object origin, Object value) {
        // Whichever model fired, its value is passed on only as detail; the current mode and
        // source decide the result.
        updateRecorderState(value);
    }
}
