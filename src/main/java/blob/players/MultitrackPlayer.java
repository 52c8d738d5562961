/*
 * Exposes a multitrack player and recorder as a player device, built from values registered with
 * the processor's controller, and sends MTK commands back through it. Play state and record state
 * together set one transport index through updateState, with recording taking precedence. Elapsed
 * and remaining time come either from the recording time or from the fractional track position
 * over the length, whichever updated last. A caret-delimited session list fills the entries, and a
 * user selection in it sends a session select command.
 */
package blob.players;

import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.base2.DelimitedListBinding;
import blob.base2.ListSelectionBinding;
import blob.binding3.MaxFloatProperty;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.player2.DisplayText;
import blob.player2.TransportState;
import blob.validation.Validator;

public final class MultitrackPlayer   implements DataListener, blob.player2.PlayerDevice {

    private final Model<TransportState> trackState = (DataAdapter.of(new TransportState()));
    private final Model<TransportState> previousState = (DataAdapter.of(new TransportState()));
    /**
     * Handed out as the record state; no code here writes to it.
     */
    private final Model<TransportState> firstState = (DataAdapter.of(new TransportState())) ;
    private final ObservableList<DisplayText> entries = new ObservableList<DisplayText>() ;
 
    
    private final EventRouter eventRouter;

    private final Model<Boolean> present;
    /**
     * Name of the current play session, which the selection binding matches against the entries.
     */
    private final Model<String> session;
    private final Model<Integer> selectedIndex;

    private final Model<Integer> state;
    private final Model<Integer> recState;
    private final Model<Integer> recTime;
 
    private final Model<Float> trackPos;

    private final Model<Integer> length;
    private final Model<Integer> index = DataAdapter.of(0);
    private final Model<Integer> position = DataAdapter.of(0);
    private final Model<Integer> remaining = DataAdapter.of(0) ; 

    public MultitrackPlayer(blob.processor2.BaseProcessor processor) {
       
        eventRouter = processor.getController();
        
        session = processor.adapterFactory.forString("var.mtk.playsession", "", new Validator[0]);
        eventRouter.addHandler(session); 
        // The selection index follows where the session text sits among the entries, matched by
        // getText.
        selectedIndex = new ListSelectionBinding<>(session, entries, DisplayText::getText);
        
        selectedIndex .addListener((value, payload) -> { 
            // Updates without a payload change the index without sending MTK_SELECT.
            if (payload == null) return ; 
            setPlaybackMode(value); 
         
        });

        present = processor.adapterFactory.forBoolean("var.mtk.present", true);
        eventRouter.addHandler(present);

        state = processor.adapterFactory.forInt("var.mtk.currentState", 0);
        eventRouter.addHandler(state);

        recState =  processor.adapterFactory.forInt("var.mtk.rec.currentState", 0);
        eventRouter.addHandler(recState);
        
        var recTimeSource = processor.adapterFactory.forInt("var.mtk.rec.time", 0);
        eventRouter.addHandler(recTimeSource);
        // Recording time is read through the MillisScale wrapper, as length is.
        recTime = new BinaryOperation.MillisScale(recTimeSource);
       

        var lengthSource = processor.adapterFactory.forInt("var.mtk.currentLength", 0);
        eventRouter.addHandler(lengthSource);
        length = new BinaryOperation.MillisScale(lengthSource);
        
         
    

        trackPos = processor.adapterFactory.forFloat("var.mtk.currentTrackPos", 0.0f, null);
        eventRouter.addHandler(trackPos);
        
         
        var module = processor.adapterFactory.forString("MTK_GET_SESSIONS", "", new Validator[0]);
        eventRouter.addHandler(module);
       
        // Reuses the playlist's item factory, but with no id filter, so every field becomes an
        // entry.
        new DelimitedListBinding<DisplayText>(module, entries,  "\\^", new MediaPlaylist.PlaylistItemFactory());

        // Both models share one handler, because the indicator depends on both of them.
        state.addListener(this) ; 
        recState.addListener(this) ; 
 
        new blob.player2.TransportController (this, index);
        
        // Sets the index from the starting values before any change event, using a null payload.
        this.updateState (null);

        // While recording, the elapsed time shows the recording time and remaining is 0. This
        // listener and the track-position listeners write the same models, so whichever fires last
        // decides what is shown.
        recTime.addListener((value, payload) -> { 
            position.setValue(value, payload);
            remaining.setValue(0, payload);
        }) ; 
     
 
        
        // Example: a length of 90000 with a fraction of 0.5 gives a position of 45000 and a
        // remaining time of 45000.
        trackPos.addListener((fraction, payload) -> { 
            position.setValue(  Math.round( length.getValue() * fraction ), payload);
            remaining.setValue(  length.getValue() - position.getValue()   , payload);
        }) ; 
        
        length.addListener((value, payload) -> { 
         

            // The position is rescaled from the last fraction, then the remaining time follows.
            position.setValue(  Math.round( length.getValue() * trackPos.getValue() ), payload);
            remaining.setValue(   length.getValue() - position.getValue()  , payload);
        }) ; 
     
    }

    @Override
    public final String getName() {
        return "Multitrack";
    }

    @Override
    public final Model<TransportState> getPlayState() {
        return trackState;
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
        return firstState;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return previousState;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return session;
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        return selectedIndex;
    }

    @Override
    public final ObservableList<? extends DisplayText> getLabelSource() {
        return entries;
    }

    @Override
    public final MaxFloatProperty[] getChannels() {
        return new MaxFloatProperty[]{};
    }

   

    @Override
    public final blob.track.Track createConnection(blob.mixer37.MixerBase<?> mixer) {

        // This device supplies no mixer track.
        return null;
    }

    @Override
    public final Model<Integer> getTrackNumber() {
        return length;
    }

    @Override
    public final Model<Integer> getElapsedTime() {
        return position;
    }

    @Override
    public final Model<Integer> getTotalTime() {
        return remaining ;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void setActive(int target) {

        // The target is sent as a fraction of the length. A target of 50000 in a 200000 length
        // sends 0.25. A length of 0 gives no valid fraction, so no command is sent.
        if (length.getValue() == 0) return;
        sendCommand("MTK_JUMP_TO^" + ( ( float) target / length.getValue() ) );

    }

    @Override
    public final void setPlaybackMode(int selection) {
        // Negative selections are ignored; otherwise the entry's text is sent, as in
        // MTK_SELECT^name.
        if (selection < 0) return; 
         

        DisplayText item = entries.get(selection);
        sendCommand("MTK_SELECT^" + item.getText());
        
    }

    

    @Override
    public final void setVolumeLevel(int command) {
        // Command 0 stops, 1 plays or pauses, 2 starts recording, and other commands are ignored.
        switch (command) {
            case 0:
            	// While recording, stop sends the record toggle instead of MTK_STOP.
            	if ( recState.getValue() == 1) { 
            		sendCommand("MTK_REC_TOGGLE"); 
            	} else
                	sendCommand("MTK_STOP");
                break;

            case 1:
            	// Play and pause do nothing while recording.
            	if ( recState.getValue() == 1) return; 
                if ( state.getValue() == 2) 
                    sendCommand("MTK_PAUSE"); 
                else
                    sendCommand("MTK_PLAY");
                break;

            case 2:
            	// Recording can only start from state 0; in any other state the command is
            	// ignored.
            	if ( state.getValue() != 0) return; 
                sendCommand("MTK_REC_TOGGLE");
                break;
        }
    }

 

    // Recording takes precedence over the playback state for the transport indicator.
    private void updateState(Object payload) {

        // Example: with recState 1 the index is 3 whatever the state; with recState 0 and state 1
        // it is 2.
        if ( this.recState.getValue() ==1) { 
            index.setValue(3, payload);
            return;
        }
        switch (state.getValue() ) {
            case 0:
                index.setValue(0, payload);
                break;

            case 1:
                index.setValue(2, payload);
                break;

            case 2:
                index.setValue(1, payload);
                break;

            default:
                index.setValue(0, payload);
                break;
        }
    }

    private void sendCommand(String command) {
        // When the controller is not a CommandHandler, the command is dropped without notice.
        if (eventRouter instanceof blob.tt.CommandHandler)
            ((blob.tt.CommandHandler) eventRouter).sendLine(command);
    }
 

    @Override
    public final void dataChanged(Object value, Object payload) {
        Integer state = (Integer)value;
        // updateState reads both models itself, so the same handler fits changes from either state
        // or recState.
        this.updateState(payload);
      
         
    }
}
