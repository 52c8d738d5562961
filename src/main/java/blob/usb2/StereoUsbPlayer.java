/*
 * Exposes a USB stereo player through the PlayerDevice models and sends user actions as "dsp"
 * actions whose keys start with DSP_TARGET. This object listens to a device state preference, and
 * handleStatus maps each value to a code in playState, which drives a TransportController.
 * setPlaybackMode raises recordingFlag, and while it is raised a setVolumeLevel(1) request is
 * queued instead of sent. The queued request is released once the device state leaves STATE_CODE_E
 * after having entered it. Files are merged through a shared FileEditor, and the label list
 * switches to the recorder's list when recordState is not 0.
 */
package blob.usb2;

import static blob.adapter2.DataAdapter.of;

import blob.base2.BinaryOperation;
import blob.base2.IntMatchBinding;
import blob.binding3.MaxFloatProperty;
import blob.wingsettings.Config;
import blob.filelist.FileEntry;
import blob.commands2.PathFormatter;
import blob.fxrouting.FxRoutingModule;
import blob.labels3.IndexedListBinder;
import blob.locator.Singleton;
import blob.mixer14.Block;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.player2.DisplayText;
import blob.player2.PlayerDevice;
import blob.player2.TransportController;
import blob.player2.TransportState;
import blob.prefs.IntPref;
import blob.slots.Indexed;
import blob.slots.Slots;
import blob.track.Track;

/**
 * Provides model and utility methods for USB stereo player component.
 * Represents one of the player options we have on the device.
 * 
 */
@Singleton("stUsbPly")
public final class StereoUsbPlayer implements DataListener, Slots, PlayerDevice {

    static final int DSP_TARGET = 70;
    public static final int STATE_CODE_B = 6;
    public static final int STATE_CODE_C = 7;
    public static final int STATE_CODE_D = 8;
    public static final int STATE_CODE_E = 10;
    public static final int STATE_CODE_F = 12;
    public static final int CHANNEL_COUNT = 3;
    /**
     * Value sent with key 25 when setVolumeLevel gets index 0.
     */
    public static final int TRACK_A = 2;
    public static final int TRACK_B = 0;
    public static final int TRACK_C = 1;

    private final ObservableList<FileEntry> files = new ObservableList<>();
    public final Model<Integer> channelOne = of(0);
    public final Model<Integer> channelTwo;
    private final Model<Integer> playState = of(0);
    public final Model<Integer> leftLevel = of(0);
    public final Model<Integer> rightLevel = of(0);
    public final Model<Integer> selection = of(0);
    public final Model<Integer> trackIndex = of(0);
    public final Model<Integer> recordState = of(0);
    private final Model<TransportState> primaryOutput = of(new TransportState());
    private final Model<TransportState> secondaryOutput = of(new TransportState());
    private final MixerBase<?> context;
    /**
     * Elapsed time, computed from leftLevel and rightLevel by a DifferenceOperation.
     */
    private final Model<Integer> difference;
    private final IndexedListBinder trackTitle;
    /**
     * Its file list replaces this player's list in getLabelSource when recordState is non-zero; it
     * is also given to the track title binder.
     */
    private final UsbRecorder fallbackPlayer;
    private final FileEditor editor;
    private static final String STEREO_TAG = "UsbRec";
    /**
     * Set when the device reports STATE_CODE_E (10) and consumed by the next report of any other
     * state.
     */
    private boolean pendingChange = false;
    /**
     * Raised by setPlaybackMode and cleared only in handleStatus, after a report of 10 is followed
     * by another state; while it is raised, setVolumeLevel(1) is queued.
     */
    private boolean recordingFlag = false;
    /**
     * Transport index waiting for recordingFlag to clear, or -1 when none is waiting; only index 1
     * is ever stored here.
     */
    private int queuedCommand = -1;

    public StereoUsbPlayer(FxRoutingModule context, UsbRecorder recorder) {
        this.fallbackPlayer = recorder;
        this.context = context;
        EventRouter router = context.getController();
        this.channelTwo = new IntPref(router, "70/9", 0, 0);
        router.addHandler(channelTwo);
        if (context.isDemo()) {
            files.add(new FileEntry(0, "My File 1"));
            files.add(new FileEntry(1, "My File 2"));
        }
        // Changes with a non-null second argument send the new record state with key 23.
        recordState.addListener((i, d) -> {
            if (d == null) {
                return;
            }
            sendModeChange(i);
        });
        trackIndex.addListener((i, d) -> {
            if (d == null) {
                return;
            }
            setPlaybackMode(i);
        });
        this.difference = new BinaryOperation.DifferenceOperation(leftLevel, rightLevel);
        // The title is built from selection, a binding of recordState against 1, and the recorder.
        this.trackTitle = new IndexedListBinder(this, selection, new IntMatchBinding(recordState, 1), recorder);
        channelTwo.addListener(this);
        new TransportController(this, playState);
        // Maps the stored state once with a null source; pendingChange starts false, so this call
        // can only set it or set playState.
        handleStatus(channelTwo.getValue(), null);
        // Created last and shares the files list with this player, so Slots create and update
        // calls must come after construction.
        this.editor = new FileEditor(files);
    }

    private void sendModeChange(int mode) {
        sendDspCommand((byte) 23, mode);
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final void setSelection(int track) {

    }

    @Override
    public final String getName() {
        return "USB Stereo Player";
    }

    @Override
    public final Model<TransportState> getPlayState() {
        return primaryOutput;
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
        return null;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return secondaryOutput;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return this.trackTitle;
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        return this.trackIndex;
    }

    /**
     * The returned list depends on recordState at call time: its own files for 0, the recorder's
     * list for any other value.
     */
    @Override
    public final ObservableList<? extends DisplayText> getLabelSource() {
        if (this.recordState.getValue() == 0) {
            return this.files;
        }
        return this.fallbackPlayer.getLabelSource();
    }

    @Override
    public final Model<Integer> getTotalTime() {
        return this.leftLevel;
    }

    @Override
    public final Model<Integer> getRemainingTime() {
        return this.rightLevel;
    }

    @Override
    public final Model<Integer> getElapsedTime() {
        return this.difference;
    }

    /**
     * Raises recordingFlag before sending key 21, so a later setVolumeLevel(1) is held until the
     * device passes through STATE_CODE_E.
     */
    @Override
    public final void setPlaybackMode(int track) {
        recordingFlag = true;
        sendDspCommand((byte) 21, track);
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        return new MaxFloatProperty[0];
    }

    /**
     * Returns the last channel of the scene's range; with start 8 and length 4 it reads
     * channels[11]. The range needs at least one channel inside the array, or the read throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final Track createConnection(MixerBase<?> base) {
        Track[] channels = base.channels;
        Block scene = base.model.scene;

        return channels[scene.start + scene.length - 1];
    }

    /**
     * The value must not be null, since it is compared as an int. Trace: with the flag raised and
     * index 1 queued, a report of 10 sets pendingChange. A following report of 8 clears the flag,
     * sends the queued command and sets playState to 1.
     */
    private void handleStatus(Integer value, Object source) {
        if (value == STATE_CODE_E) {
            pendingChange = true;
        }
        else if (pendingChange) {
            // Cleared before applyPendingChange because setVolumeLevel would otherwise queue index
            // 1 again instead of sending it.
            if (recordingFlag) {
                recordingFlag = false;
                applyPendingChange();
            }
            pendingChange = false;
        }
        // Maps 6 to 0, 7 to 2 and 8 to 1; every other value, including 10 and 12, gives -1.
        switch (value) {
            case STATE_CODE_B:
                playState.setValue(0, source);
                break;
            case STATE_CODE_C:
                playState.setValue(2, source);
                break;
            case STATE_CODE_D:
                playState.setValue(1, source);
                break;
            default:
                playState.setValue(-1, source);
                break;
        }
    }

    private void applyPendingChange() {
        // Reset to -1 after sending, so each queued request goes out once.
        if (queuedCommand != -1) {
            setVolumeLevel(queuedCommand);
            queuedCommand = -1;
        }
    }

    /**
     * Index 0 sends key 25 with TRACK_A at once. Index 1 sends key 25 with 3, unless recordingFlag
     * holds it in queuedCommand. Other indexes send nothing.
     */
    @Override
    public final void setVolumeLevel(int track) {
        switch (track) {
            case 0:
                sendDspCommand((byte) 25, TRACK_A);
                break;
            case 1:
                if (this.recordingFlag) {
                    queuedCommand = track;
                    break;
                }
                sendDspCommand((byte) 25, 3);
                break;
        }
    }

    private void sendTrackChange(int track) {
        sendDspCommand((byte) 25, track);
    }

    private void sendReset() {
        sendDspCommand((byte) 28, 0);
    }

    /**
     * The key combines DSP_TARGET, the key byte, the value and two zeros, and is invoked on the
     * controller as a "dsp" action.
     */
    public final void sendDspCommand(byte key, int value) {
        Config config = new Config();
        config.key = PathFormatter.formatAll(DSP_TARGET, key, value, 0, 0);
        this.context.getController().invokeAction("dsp", config);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        handleStatus((Integer) value, source);
    }

    private int fileCount() {
        return this.editor.files.size();
    }

    /**
     * applyFile returns the list item when the index is in range and the input otherwise; either
     * way the returned entry is marked flagged.
     */
    private FileEntry createConnection(FileEntry file) {
        FileEntry existing = this.editor.applyFile(file);
        existing.flagged = true;
        return existing;
    }

    /**
     * Empty entries from this player are flagged, like updated ones.
     */
    private FileEntry newFile() {
        FileEntry file = FileEditor.emptyFile();
        file.flagged = true;
        return file;
    }

    @Override
    public final Indexed create() {
        return newFile();
    }

    @Override
    public final Indexed update(Indexed file) {
        return createConnection((FileEntry) file);
    }
}
