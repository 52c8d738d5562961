/*
 * A USB recorder channel that reports itself disabled, ignores setActive and setPlaybackMode, and
 * exposes only record and stop states. Changes to channelMode or the channel index call
 * dataChanged, and applyCommand maps the current mode to a command value for a plain
 * TransportController. Device data sets channelMode from the low byte of roll or from the track
 * info's entity type, along with duration and start offset. loadTracks numbers entries by
 * position. The resulting trackList is returned by getLabelSource.
 */
package blob.recorder2;

import blob.adapter2.DataAdapter;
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

public abstract class UsbRecorder implements DataListener, RecorderSource {
    public final Model<Integer> channelMode = DataAdapter.of(0);
    public final Model<Integer> duration = DataAdapter.of(0);
    public final Model<Integer> startOffset = DataAdapter.of(0);
    private final Model<TransportState> leftState = DataAdapter.of(new TransportState());
    private final Model<TransportState> rightState = DataAdapter.of(new TransportState());
    private final Model<Integer> commandState = DataAdapter.of(0);
    private final FileEditor trackSelector;
    private final ObservableList<FileEntry> trackList = new ObservableList<>();
    private final ChannelParams provider;

    public UsbRecorder(ChannelParams channelParams) {
        this.trackSelector = new FileEditor(trackList);
        this.provider = channelParams;
        this.channelMode.addListener(this);
        new TransportController(this, commandState);
        this.provider.getIndex().addListener(this);
        this.applyCommand(channelMode.getValue(),null);
    }

    @Override
    public final boolean isEnabled() {
        // Unlike the other recorders, this one reports false.
        return false;
    }

    @Override
    public final void setActive(int command) {}

    @Override
    public final String getName() {
        return "USB Recorder";
    }

    @Override
    public final Model<String> getLabel() {
        return provider.getName();
    }

    @Override
    public final Model<TransportState> getPlayState() {
        return null;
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
        return null;
    }

    @Override
    public final Model<TransportState> getSkipBackState() {
        return null;
    }

    @Override
    public final Model<TransportState> getRecordState() {
        return rightState;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return leftState;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return null;
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        return null;
    }

    @Override
    public final ObservableList<FileEntry> getLabelSource() {
        return trackList;
    }

    @Override
    public final Model<Integer> getPosition() {
        // Position and duration both return the same duration model.
        return duration;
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
    public final void setPlaybackMode(int mode) {
    }

    @Override
    public final void createConnection(Orientation data) {
        // Uses roll, not pitch, keeping only its low byte (0 to 255).
        channelMode.setValue(data.roll & 0xff, null);
    }

    @Override
    public final void onTrackInfo(EntityInfo data) {
        channelMode.setValue(data.entityType, null);
        // uuidHigh goes to duration directly and nothing is subtracted, unlike the multitrack
        // recorder.
        duration.setValue((int)data.uuidHigh, null);
        startOffset.setValue((int)data.uuidLow, null);
    }

    @Override
    public final void loadTracks(List<FileEntry> list) {
        for (FileEntry fileEntry : list) {
            fileEntry.index = trackList.size();
            trackList.add(fileEntry);
        }
    }

    private void applyCommand(Integer command, Object detail) {
        int value = provider.getIndex().getValue();
        // Index 0 gives -1 in any mode. Otherwise modes 1 and 2 give 0, mode 3 gives 3, mode 4
        // gives 4 and any other mode gives -1; for example index 1 with mode 2 gives 0. The track
        // list is never cleared here.
        if (value == 0) {
            commandState.setValue(-1,detail);
        } else {
            switch (command) {
                case 1:
                case 2:
                    this.commandState.setValue(0,detail);
                    break;
                case 3:
                    this.commandState.setValue(3, detail);
                    break;
                case 4:
                    this.commandState.setValue(4,detail);
                    break;
                default:
                    this.commandState.setValue(-1,detail);
            }
        }
    }

    private FileEntry applyFile(FileEntry fileEntry) {
        // Returns the entry it was given, not the value FileEditor.applyFile returns.
        trackSelector.applyFile(fileEntry);
        return fileEntry;
    }

    private FileEntry defaultTrack() {
        return this.trackSelector.emptyFile();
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
        // Whichever listener fires, the current channel mode is used as the command.
        applyCommand(channelMode.getValue(), value);
    }
};
