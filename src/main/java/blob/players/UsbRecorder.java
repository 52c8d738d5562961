/*
 * Exposes a USB recorder as a player device that offers only a record control. A boolean recording
 * flag received through the controller is mapped into a counter: 3 while recording, 0 otherwise.
 * That counter drives a TransportController. Command 2 writes to a RECTOGGLE model registered with
 * the controller. The recorder reports that it is not ready, and every play, track and timing
 * getter returns null.
 */
package blob.players;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.validation.Validator;
import blob.binding3.MaxFloatProperty;
import blob.player2.DisplayText;
import blob.player2.TransportState;

public final class UsbRecorder  extends Object  implements DataListener, blob.player2.PlayerDevice {

    /**
     * The only transport model this device hands out.
     */
    private final Model<TransportState> recordState = DataAdapter.of(new TransportState());
    private final Model<Boolean> isRecording;
    /**
     * Holds 3 while recording and 0 otherwise, the same value MultitrackPlayer uses for its
     * recording indicator.
     */
    private final Model<Integer> counter = DataAdapter.of(0);
    private final Model<String> toggleCommand;

    public UsbRecorder(blob.processor2.BaseProcessor model) {
        super();

        var session = model.getController();

        isRecording = model.adapterFactory.forBoolean("var.isRecording", true);
        session.addHandler(isRecording);

        // Unlike the string adapters in the other players, this one starts with null instead of an
        // empty string.
        toggleCommand = model.adapterFactory.forString("RECTOGGLE", null, new Validator[0]);
        session.addHandler(toggleCommand);

        new blob.player2.TransportController(this, counter);

        isRecording.addListener(this);
        // Sets the counter from the starting flag before any change event, using a null payload.
        this.updateRecord(isRecording.getValue(), null);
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
        return recordState;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return null;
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
        return null;
    }



    @Override
    public final void setPlaybackMode(int i) {
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        return new MaxFloatProperty[]{};
    }

    @Override
    public final blob.track.Track createConnection(blob.mixer37.MixerBase<?> mixer) {
        return null;
    }

    @Override
    public final Model<Integer> getTrackNumber() {
        return null;
    }

    @Override
    public final Model<Integer> getElapsedTime() {
        return null;
    }

    @Override
    public final Model<Integer> getTotalTime() {
        return null;
    }

    @Override
    public final boolean isReady() {
        // The other players report ready; this one always reports false.
        return false;
    }

    @Override
    public final void setActive(int i) {
    }

    private void updateRecord(Boolean value, Object payload) {
        if (value) {
            counter.setValue(3, payload);
        } else {
            counter.setValue(0, payload);
        }
    }

    @Override
    public final void setVolumeLevel(int command) {
        // Command 2 writes null into the RECTOGGLE model with this recorder as the payload; every
        // other command is ignored.
        if (command == 2) {
            toggleCommand.setValue(null, this);
        }
    }

    @Override
    public final void dataChanged(Object value, Object payload) {
        // Only isRecording has this listener registered, so the value is always that model's
        // Boolean.
        Boolean recording = (Boolean) value;
        this.updateRecord(recording, payload);
    }
}
