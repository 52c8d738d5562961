package blob.player;

import blob.adapter2.AdapterFactory;
import blob.adapter2.DataAdapter;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.Dispatcher;
import blob.player2.DisplayText;
import blob.player2.PlayerDevice;
import blob.player2.TransportController;
import blob.player2.TransportState;
import blob.track.Track;

/**
 * The USB tape player of the compact OSC consoles as the player pages show it: its transport
 * state, current file, times and play mode (single file or whole folder), read from the console's
 * "/-stat/tape/..." status and "/config/tape/..." settings.
 *
 * <p>The tape state number is the transport state the buttons show (0 stopped, 1 playing,
 * 2 paused, 3 recording, 4 recording paused, 5 fast forward, 6 rewind); a transport button writes
 * the state it asks for.
 */
public abstract class PlayerDeviceInfo implements PlayerDevice, DataListener {

    static final String STATUS_PREFIX = "/-stat/tape/";
    static final String CONFIG_PREFIX = "/config/tape/";

    /** The play mode: 0 plays the single file, 1 the whole folder. */
    public final Model<Integer> modes;
    /** The tape state (see the class note). */
    public final Model<Integer> state;
    public final Model<String> file;
    public final Model<Integer> elapsed;
    public final Model<Integer> remaining;
    private final Model<Integer> total;

    private final Model<TransportState> playState = DataAdapter.of(new TransportState());
    private final Model<TransportState> stopState = DataAdapter.of(new TransportState());
    private final Model<TransportState> recordState = DataAdapter.of(new TransportState());
    private final Model<TransportState> fastForwardState = DataAdapter.of(new TransportState());
    private final Model<TransportState> rewindState = DataAdapter.of(new TransportState());
    private final Model<Integer> transportMode = DataAdapter.of(0);
    private final ObservableList<DisplayText> labels = new ObservableList<>();

    protected PlayerDeviceInfo(Dispatcher dispatcher, AdapterFactory factory) {
        state = factory.forInt(STATUS_PREFIX + "state", 0);
        dispatcher.addHandler(state);
        file = factory.forString(STATUS_PREFIX + "file", "");
        dispatcher.addHandler(file);
        elapsed = factory.forInt(STATUS_PREFIX + "etime", 0);
        dispatcher.addHandler(elapsed);
        remaining = factory.forInt(STATUS_PREFIX + "rtime", 0);
        dispatcher.addHandler(remaining);
        // The whole length is the elapsed and the remaining time together.
        total = DataAdapter.of(0);
        elapsed.addListener((value, source) -> updateTotal(source));
        remaining.addListener((value, source) -> updateTotal(source));

        modes = factory.forIntConverter(CONFIG_PREFIX + "playmode", 0,
            () -> new ChoiceScale("Mode", new TextChoice[] {new TextChoice("Single", 0, 0), new TextChoice("Folder", 1, 1)}));
        dispatcher.addHandler(modes);

        labels.add(new DisplayText.BoundText<>(file));

        state.addListener(this);
        new TransportController(this, transportMode);
        transportMode.setValue(state.getValue(), null);
    }

    private void updateTotal(Object source) {
        total.setValue(elapsed.getValue() + remaining.getValue(), source);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // The buttons follow the tape state as it is.
        transportMode.setValue((Integer) value, source);
    }

    @Override
    public final void setVolumeLevel(int command) {
        int current = state.getValue();
        switch (command) {
            case 0:
                state.setValue(0, this);
                break;
            case 1:
                // Play pauses a playing tape and plays a stopped or paused one.
                state.setValue(current == 1 ? 2 : 1, this);
                break;
            case 2:
                // Record pauses a recording and records otherwise.
                state.setValue(current == 3 ? 4 : 3, this);
                break;
            case 3:
                state.setValue(5, this);
                break;
            case 4:
                state.setValue(6, this);
                break;
            default:
                break;
        }
    }

    @Override
    public final Model<TransportState> getPlayState() {
        return playState;
    }

    @Override
    public final Model<TransportState> getFastForwardState() {
        return fastForwardState;
    }

    @Override
    public final Model<TransportState> getRewindState() {
        return rewindState;
    }

    /** The tape has no skip buttons. */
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
        return recordState;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return stopState;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return file;
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        return state;
    }

    @Override
    public final ObservableList<? extends DisplayText> getLabelSource() {
        return labels;
    }

    /** Sets the play mode (0 single file, 1 whole folder). */
    @Override
    public final void setPlaybackMode(int mode) {
        modes.setValue(mode, this);
    }

    @Override
    public final Model<Integer> getElapsedTime() {
        return elapsed;
    }

    @Override
    public final Model<Integer> getRemainingTime() {
        return remaining;
    }

    @Override
    public final Model<Integer> getTotalTime() {
        return total;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * The tape has no strip of its own on the player page: its return is an aux input of the
     * console, shown on the mixer's strips, so the page keeps its strip hidden.
     */
    @Override
    public Track createConnection(MixerBase<?> mixer) {
        return null;
    }

    @Override
    public MaxFloatProperty[] getChannels() {
        return new MaxFloatProperty[0];
    }
}
