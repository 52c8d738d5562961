/*
 * Exposes a USB multitrack player to the transport display through the PlayerDevice models, and
 * turns user actions into "dsp" actions on the context's controller. This object listens to a
 * device state preference, and each new value goes through handleStatus. handleStatus sets a
 * status string and a mapped state code; that code drives a TransportController and the match
 * binding behind the two switched time values. Track selection changes and setVolumeLevel calls
 * each build a Config key with PathFormatter and send it at once. As a Slots implementation it
 * also supplies empty FileEntry items and merges incoming ones into the files list by index.
 */
package blob.usb2;

import static blob.adapter2.DataAdapter.of;
import static blob.adapter2.DataAdapter.ofString;

import blob.base2.IntMatchBinding;
import blob.binding3.MaxFloatProperty;
import blob.wingsettings.Config;
import blob.filelist.FileEntry;
import blob.commands2.PathFormatter;
import blob.fxrouting.FxRoutingModule;
import blob.locator.Singleton;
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
import blob.derived.SwitchedValue;
import blob.usbtrack.SelectedIndexBinder;
import blob.track.Track;

/**
 * Provides model and utility methods to allow playback of multitrack recordings through USB.
 * 
 */
@Singleton("mtUsbPly")
public final class MultitrackUsbPlayer implements DataListener, Slots, PlayerDevice {

    /**
     * Raw device state values read from the mode preference; handleStatus compares against them,
     * and setVolumeLevel compares the current mode with STATE_CODE_F.
     */
    public static final int STATE_CODE_A = 3;
    public static final int STATE_CODE_B = 4;
    public static final int STATE_CODE_C = 5;
    public static final int STATE_CODE_D = 6;
    public static final int STATE_CODE_E = 7;
    public static final int STATE_CODE_F = 8;
    public static final int STATE_CODE_G = 9;
    public static final int STATE_CODE_INVALID = 13;
    public static final int CHANNEL_COUNT_A = 4;
    public static final int CHANNEL_COUNT_B = 3;
    public static final int CHANNEL_COUNT_C = 2;

    public final ObservableList<FileEntry> files = new ObservableList<>(70);
    /**
     * Device state preference registered with the router under its path; this object listens to
     * it, so every new value reaches handleStatus through dataChanged.
     */
    public final Model<Integer> mode;
    /**
     * Handed out as the elapsed (left) and remaining (right) time; each wraps playState or
     * selection and is given channelOne or channelTwo as a secondary value tied to matchState.
     */
    private final SwitchedValue<Integer> leftGain;
    private final SwitchedValue<Integer> rightGain;
    public final Model<Integer> channelOne = of(0);
    public final Model<Integer> channelTwo = of(0);
    public final Model<Integer> playState = of(0);
    public final Model<Integer> selection = of(0);
    public final Model<Integer> trackIndex = of(0);
    private final SelectedIndexBinder label;
    private final MixerBase<?> context;
    private final Model<TransportState> primaryOutput = of(new TransportState());
    private final Model<TransportState> secondaryOutput = of(new TransportState());
    private final Model<TransportState> tertiaryOutput = of(new TransportState());
    /**
     * Code derived from mode by handleStatus; it feeds the TransportController and the match
     * binding created in the constructor.
     */
    private final Model<Integer> stateCode = of(0);
    private final Model<String> statusText = ofString("");
    private static final String TAG = "MtUsbRec";

    public MultitrackUsbPlayer(FxRoutingModule context) {
        this.context = context;
        EventRouter router = context.getController();
        this.mode = new IntPref(router, "70/8", 0, 0);
        router.addHandler(mode);
        // Demo contexts get two placeholder entries so the file list is not empty.
        if (context.isDemo()) {
            files.add(new FileEntry(0, "Dummy File1"));
            files.add(new FileEntry(1, "Dummy File2"));
        }
        // A change whose second listener argument is null is ignored, so only changes that carry
        // that argument send the track to the device.
        trackIndex.addListener((i, d) -> {
            if (d == null) {
                return;
            }
            setPlaybackMode(i);
        });
        this.label = new SelectedIndexBinder(this);
        mode.addListener(this);

        // Matches stateCode against 3, the code handleStatus writes for STATE_CODE_E, and serves
        // as the switch condition for both SwitchedValue instances below.
        IntMatchBinding matchState = new IntMatchBinding(stateCode, 3);
        leftGain = new SwitchedValue<>(playState);
        leftGain.setSecondary(matchState, channelOne);
        rightGain = new SwitchedValue<>(selection);
        rightGain.setSecondary(matchState, channelTwo);
        new TransportController(this, stateCode);
        // Runs the mapping once with the stored preference value and a null source, so statusText
        // and stateCode reflect it before any change arrives.
        handleStatus(mode.getValue(), null);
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
        return "USB Multitrack";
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
        return tertiaryOutput;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return secondaryOutput;
    }

    @Override
    public final Model<String> getStatusText() {
        return statusText;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return label;
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        return this.trackIndex;
    }

    @Override
    public final ObservableList<? extends DisplayText> getLabelSource() {
        return this.files;
    }

    @Override
    public final Model<Integer> getTotalTime() {
        return this.playState;
    }


    @Override
    public final Model<Integer> getRemainingTime() {
        return rightGain;
    }

    @Override
    public final Model<Integer> getElapsedTime() {
        return leftGain;
    }

    /**
     * Sends the selected track as a one-shot "dsp" action whose key is built from 70, 17, the
     * track and two zeros; nothing is kept locally.
     */
    @Override
    public final void setPlaybackMode(int track) {
        Config config = new Config();
        config.key = PathFormatter.formatAll(70, 17, track, 0, 0);
        this.context.getController().invokeAction("dsp", config);
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        return new MaxFloatProperty[0];
    }

    @Override
    public final Track createConnection(MixerBase<?> base) {
        return null;
    }

    /**
     * The value is unboxed, so it must not be null. For example, 13 gives "Invalid project" and
     * code -1, 9 gives "Loading project..." and -1, 7 gives "Ready" and 3, and 3 falls to the
     * default branch, giving "Ready" and 0.
     */
    private void handleStatus(Integer value, Object source) {
        int position = value;
        if (position == STATE_CODE_INVALID) {
            this.statusText.setValue("Invalid project", source);
        }
        else if (position == STATE_CODE_G) {
            this.statusText.setValue("Loading project...", source);
        }
        else {
            this.statusText.setValue("Ready", source);
        }
        // Maps the device state to the state shown by the transport display.
        switch (value) {
            case STATE_CODE_C:
                this.stateCode.setValue(2, source);
                break;
            case STATE_CODE_D:
                this.stateCode.setValue(1, source);
                break;
            case STATE_CODE_E:
                this.stateCode.setValue(3, source);
                break;
            case STATE_CODE_F:
                this.stateCode.setValue(4, source);
                break;
            case STATE_CODE_G:
            case STATE_CODE_INVALID:
                this.stateCode.setValue(-1, source);
                break;
            default:
                this.stateCode.setValue(0, source);
                break;
        }
    }

    /**
     * Index 0 sends 2 and index 1 sends 3. Index 2 sends 3 when the mode preference equals
     * STATE_CODE_F (8) and 4 otherwise. Any other index sends nothing.
     */
    @Override
    public final void setVolumeLevel(int track) {
        switch (track) {
            case 0:
                sendTrackCommand(2);
                break;
            case 1:
                sendTrackCommand(3);
                break;
            case 2:
                if (this.mode.getValue() == STATE_CODE_F) {
                    sendTrackCommand(3);
                }
                else {
                    sendTrackCommand(4);
                }
                break;
        }
    }

    /**
     * Same action path as setPlaybackMode, but with 19 in the second key position.
     */
    private void sendTrackCommand(int track) {
        Config config = new Config();
        config.key = PathFormatter.formatAll(70, 19, track, 0, 0);
        this.context.getController().invokeAction("dsp", config);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        handleStatus((Integer) value, source);
    }

    private int fileCount() {
        return this.files.size();
    }

    /**
     * Slots.place runs first; an index below 0 or at or past the size returns the input untouched.
     * Otherwise the entry is copied into the existing item, and the list write is skipped when the
     * copied name is null. The incoming entry, not the list item, is returned in every case.
     */
    private FileEntry createConnection(FileEntry file) {
        Slots.place(file, this, this.files);
        if (file.index < 0 || file.index >= this.files.size()) {
            return file;
        }
        FileEntry existing = this.files.get(file.index);
        existing.copyFrom(file);
        if (existing.name == null) {
            return file;
        }
        this.files.set(existing.index, existing);
        return file;
    }

    private static FileEntry emptyFile() {
        return new FileEntry(0, "");
    }

    @Override
    public final Indexed create() {
        return emptyFile();
    }

    /**
     * Casts to FileEntry, so any other Indexed type throws ClassCastException.
     */
    @Override
    public final Indexed update(Indexed file) {
        return createConnection((FileEntry) file);
    }
}
