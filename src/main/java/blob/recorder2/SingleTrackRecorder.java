/*
 * A single-track recorder whose command value depends only on mode and the channel index, with no
 * ready value of 100. Its label source joins its own entries with the USB recorder's list.
 * onTrackInfo writes mode, a sample index, start offset, duration and a playing flag. trackName is
 * an IndexedListBinder built over the sample and playing models and the USB recorder. The timing
 * getters are shifted: position returns startOffset, start offset returns duration, and duration
 * returns sourceState, which a DifferenceOperation computes from the two.
 */
package blob.recorder2;

import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.labels3.IndexedListBinder;
import blob.observable.ConcatList;
import blob.observable.ObservableList;
import blob.encoder.EntityInfo;
import blob.encoder.Orientation;
import blob.filelist.FileEntry;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.slots.Indexed;
import blob.player2.DisplayText;
import blob.player2.TransportController;
import blob.player2.TransportState;
import blob.usb2.FileEditor;

import java.util.List;

public abstract class SingleTrackRecorder implements DataListener, RecorderSource {
    public final Model<Integer> mode = DataAdapter.of(0);
    /**
     * Derived from startOffset and duration by DifferenceOperation and exposed through
     * getDuration.
     */
    public final Model<Integer> sourceState;
    public final Model<Integer> duration = DataAdapter.of(0);
    public final Model<Integer> startOffset = DataAdapter.of(0);
    /**
     * A ConcatList of trackList followed by the USB recorder's list.
     */
    protected final ObservableList<FileEntry> tracks;
    private final Model<Integer> channelState = DataAdapter.of(0);
    private final Model<Integer> sampleState = DataAdapter.of(0);
    private final Model<Boolean> playingState = DataAdapter.of(false);
    private final Model<String> trackName;
    private final Model<TransportState> leftState = DataAdapter.of(new TransportState());
    private final Model<TransportState> rightState = DataAdapter.of(new TransportState());
    private final Model<TransportState> monitorState = DataAdapter.of(new TransportState());
    private final Model<TransportState> recordingState = DataAdapter.of(new TransportState());
    private final ObservableList<FileEntry> trackList = new ObservableList<>();
    private final Model<Integer> commandState = DataAdapter.of(0);
    private final FileEditor trackSelector = new FileEditor(trackList);
    private final ChannelParams statusProvider;

    public SingleTrackRecorder(UsbRecorder usbRecorder, ChannelParams channelParams) {
        this.statusProvider = channelParams;
        this.sourceState = new BinaryOperation.DifferenceOperation(this.startOffset, this.duration);
        this.trackName = new IndexedListBinder(this, sampleState, playingState, usbRecorder);
        this.mode.addListener(this);
        // A plain controller, so every command value goes to the base applyState.
        new TransportController(this, commandState);
        this.tracks = new ConcatList<>(trackList, usbRecorder.getLabelSource());
        this.statusProvider.getIndex().addListener(this);
        // Sets the initial command value from mode and the channel index.
        this.applyCommand(mode.getValue(),null);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Model<String> getLabel() {
        return statusProvider.getName();
    }

    @Override
    public final Model<TransportState> getPlayState() {
        // Play returns rightState, skip forward returns recordingState, skip back returns
        // monitorState and stop returns leftState; record has no state.
        return rightState;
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
        return recordingState;
    }

    @Override
    public final Model<TransportState> getSkipBackState() {
        return monitorState;
    }

    @Override
    public final Model<TransportState> getRecordState() {
        return null;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return leftState;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return trackName;
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        return null;
    }

    @Override
    public final ObservableList<? extends DisplayText> getLabelSource() {
        return tracks;
    }

    @Override
    public final Model<Integer> getPosition() {
        return startOffset;
    }

    @Override
    public final Model<Integer> getStartOffset() {
        return duration;
    }

    @Override
    public final Model<Integer> getDuration() {
        return sourceState;
    }

    @Override
    public final void createConnection(Orientation data) {
        // Only the low byte of pitch is used; roll is ignored here.
        mode.setValue(data.pitch & 0xff, null);
    }

    @Override
    public final void onTrackInfo(EntityInfo mobEntityInfo) {
        mode.setValue(mobEntityInfo.entityType, null);
        sampleState.setValue(mobEntityInfo.velocityX, null);
        startOffset.setValue((int)mobEntityInfo.uuidHigh, null);
        duration.setValue((int)mobEntityInfo.uuidLow, null);
        // Playing is true exactly when velocityY is 0; this object is passed as detail instead of
        // null.
        playingState.setValue(mobEntityInfo.velocityY == 0,this);
    }

    @Override
    public final void loadTracks(List<FileEntry> list) {
        for (FileEntry fileEntry : list) {
            // Indices count only this recorder's own entries, so the USB entries joined after them
            // do not shift the numbering.
            fileEntry.index = trackList.size();
            trackList.add(fileEntry);
        }
    }

    private void applyCommand(Integer value, Object detail) {
        int index = statusProvider.getIndex().getValue();
        // The combined list is cleared when the index is not 2 and mode is 0.
        if (index != 2 && value == 0) {
            tracks.clear();
        }
        if (index == 0) commandState.setValue(-1,detail);
        else {
            // With a nonzero index, modes 2, 3 and 4 give 0, 1 and 2; for example index 1 with
            // mode 3 gives 1. Any other mode gives -1.
            switch (value) {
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
        }
    }

    private FileEntry applyFile(FileEntry fileEntry) {
        fileEntry = trackSelector.applyFile(fileEntry);
        // The flag is set on the entry FileEditor returns, which is the one handed back.
        fileEntry.flagged = true;
        return fileEntry;
    }

    private FileEntry defaultTrack() {
        FileEntry fileEntry = this.trackSelector.emptyFile();
        fileEntry.flagged = true;
        return fileEntry;
    }

    @Override
    public final Indexed create() {
        return defaultTrack();
    }

    @Override
    public final Indexed update(Indexed indexed) {
        return applyFile((FileEntry) indexed);
    }

    @Override
    public void dataChanged(Object origin, Object value) {
        // The current mode value is used, including when the channel index fires.
        applyCommand(mode.getValue(),value);
    }
}
