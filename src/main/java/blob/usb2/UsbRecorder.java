/*
 * Exposes a USB recorder through the PlayerDevice models, offering stop and record transport
 * states and three time values, and sends transport requests as "dsp" actions with key 27. This
 * object listens to a record mode preference, and handleStatus maps each value into selection,
 * which drives a TransportController. createConnection(MixerBase) resolves a track by walking the
 * routing model stored in the mixer document. As a Slots implementation it supplies empty
 * FileEntry items and merges incoming ones into the files list by index; StereoUsbPlayer can show
 * this list in place of its own.
 */
package blob.usb2;

import static blob.adapter2.DataAdapter.of;

import blob.base2.BinaryOperation;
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
import blob.portrouting.RoutingModel;
import blob.routing17.Endpoint;
import blob.routing17.Routable;
import blob.routing17.Match;
import blob.slots.Indexed;
import blob.slots.Slots;
import blob.track.Track;

/**
 * Provides methods and model for interaction with USB Recorder.
 * 
 */
@Singleton("stUsbRec")
public final class UsbRecorder implements DataListener, Slots, PlayerDevice {

    /**
     * Raw record mode values compared by handleStatus; STATE_CODE_F has the same value as
     * STATE_CODE_B.
     */
    public static final int STATE_CODE_A = 2;
    public static final int STATE_CODE_B = 4;
    public static final int STATE_CODE_C = 5;
    public static final int STATE_CODE_D = 6;
    public static final int STATE_CODE_E = 7;
    public static final int STATE_CODE_F = 4;
    public static final int CHANNEL_COUNT = 3;
    public static final int TRACK_A = 2;

    public final ObservableList<FileEntry> files = new ObservableList<>();
    /**
     * Record mode preference registered with the router; each change reaches handleStatus through
     * dataChanged.
     */
    public final Model<Integer> recordMode;
    public final Model<Integer> leftLevel = of(0);
    public final Model<Integer> rightLevel = of(0);
    /**
     * Total time; leftLevel is reported as the elapsed time and rightLevel as the remaining time.
     */
    public final Model<Integer> recordPosition;
    private final MixerBase<?> context;
    private final Model<TransportState> inputA = of(new TransportState());
    private final Model<TransportState> inputB = of(new TransportState());
    /**
     * Transport code written by handleStatus and read by the TransportController.
     */
    private final Model<Integer> selection = of(0);
    private static final String TAG = "UsbRec";

    public UsbRecorder(FxRoutingModule context) {
        this.context = context;
        EventRouter router = context.getController();
        this.recordMode = new IntPref(router, "70/10", 0, 0);
        router.addHandler(recordMode);
        if (context.isDemo()) {
            files.add(new FileEntry(0, "Dummy File1"));
            files.add(new FileEntry(1, "Dummy File2"));
        }
        // With leftLevel 30 and rightLevel 90, this reports 120 as the total time.
        this.recordPosition = new BinaryOperation.SumOperation(leftLevel, rightLevel);
        recordMode.addListener(this);
        new TransportController(this, selection);
        // Applies the stored mode once with a null source, so selection holds a mapped code from
        // the start.
        handleStatus(recordMode.getValue(), null);
    }

    private int fileCount() {
        return this.files.size();
    }

    /**
     * Slots.place runs first; an index below 0 or at or past the list size returns the input
     * unchanged. Otherwise the fields are copied into the existing item, which is written back at
     * its own index, and the incoming entry is returned.
     */
    private FileEntry createConnection(FileEntry file) {
        Slots.place(file, this, this.files);
        if (file.index < 0 || file.index >= this.files.size()) {
            return file;
        }
        FileEntry existing = this.files.get(file.index);
        existing.copyFrom(file);
        this.files.set(existing.index, existing);
        return file;
    }

    private static FileEntry emptyFile() {
        return new FileEntry(0, "");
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
        return "USB Recorder";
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
        return inputB;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return inputA;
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
    public final ObservableList<? extends DisplayText> getLabelSource() {
        return this.files;
    }

    @Override
    public final Model<Integer> getTotalTime() {
        return this.recordPosition;
    }

    @Override
    public final Model<Integer> getRemainingTime() {
        return this.rightLevel;
    }

    @Override
    public final Model<Integer> getElapsedTime() {
        return this.leftLevel;
    }

    @Override
    public final void setPlaybackMode(int track) {
        // does nothing
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        return new MaxFloatProperty[0];
    }

    @Override
    public final Track createConnection(MixerBase<?> base) {
        // The routing model is looked up in the mixer document under the routing module's key.
        RoutingModel routing = base.document.get(FxRoutingModule.routingKey);

        // Takes the child at position 16 of the USB Out group and uses its source value as the
        // route id to look up.
        blob.routing17.Track<Endpoint> copy = routing.getTargets().findById(RoutingModel.USB_TYPE);
        // Cast to Routable; a child of another type throws ClassCastException.
        Routable children = (Routable) copy.children.get(16);
        int id = children.getPrimaryIndex().getValue();

        Match<blob.routing17.Item> match = routing.getRouteGroupAt(copy.id).findItem(id);
        // With no route for that id, the result is null instead of a track.
        if (match == null) {
            return null;
        }
        return match.item.source;
    }

    /**
     * The value is unboxed, so it must not be null. Maps 4 to 0, 5 to 4 and 6 to 3; everything
     * else, including 2 and 7, gives -1.
     */
    private void handleStatus(Integer value, Object source) {
        switch (value) {
            case STATE_CODE_B:
                this.selection.setValue(0, source);
                break;
            case STATE_CODE_C:
                this.selection.setValue(4, source);
                break;
            case STATE_CODE_D:
                this.selection.setValue(3, source);
                break;
            default:
                this.selection.setValue(-1, source);
                break;
        }
    }

    /**
     * Index 0 sends 2; index 2 sends 4 and then 3, in that order, as two separate actions; index 1
     * and all others send nothing.
     */
    @Override
    public final void setVolumeLevel(int track) {
        switch (track) {
            case 0:
                sendRecordCommand(2);
                break;
            case 2:
                sendRecordCommand(4);
                sendRecordCommand(3);
                break;
        }
    }

    /**
     * Each call creates its own Config, with a key built from 70, 27, the value and two zeros, and
     * invokes it immediately.
     */
    private void sendRecordCommand(int track) {
        Config config = new Config();
        config.key = PathFormatter.formatAll(70, 27, track, 0, 0);
        this.context.getController().invokeAction("dsp", config);
    }

    @Override
    public final Indexed create() {
        return emptyFile();
    }

    /**
     * Casts to FileEntry, so only FileEntry items may be passed.
     */
    @Override
    public final Indexed update(Indexed file) {
        return createConnection((FileEntry) file);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        handleStatus((Integer) value, source);
    }
}
