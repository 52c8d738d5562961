/*
 * Presents a media player's playlist and track state as a player device and sends text commands
 * back through the processor's controller. The constructor creates adapters for the incoming
 * values and registers each one with the controller. It binds two caret-delimited strings into
 * observable lists, one of playlist names and one of track names, and derives elapsed and
 * remaining time from a fractional position. A playlist id change requests fresh lists, and a user
 * selection in the track list sends a track switch. The player state is also mapped into a counter
 * that drives a TransportController.
 */
package blob.players;

import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.base2.DelimitedListBinding;
import blob.base2.ListSelectionBinding;
import blob.base2.NonNullBinding;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.util.ArrayUtils;
import blob.validation.Validator;
import blob.binding3.MaxFloatProperty;
import blob.player2.DisplayText;
import blob.player2.TransportState;

public final class MediaPlaylist   implements DataListener, blob.player2.PlayerDevice {

    /**
     * These four transport-state models are only handed out by the getters below; no code in this
     * class writes to them.
     */
    private final Model<TransportState> trackState = (DataAdapter.of(new TransportState()));
    private final Model<TransportState> previousState = (DataAdapter.of(new TransportState()));
    private final Model<TransportState> skipForwardState = (DataAdapter.of(new TransportState())) ;
    private final Model<TransportState> skipBackState = (DataAdapter.of(new TransportState())) ;
    /**
     * Track names of the playlist whose id is in playlistId, filled by the overridden binding in
     * the constructor.
     */
    private final ObservableList<DisplayText> entries = new ObservableList<DisplayText>() ;
    /**
     * Playlist names, split from the PLISTS string.
     */
    private final ObservableList<String> playlistEntries = new ObservableList<String>() ;
    private final Model<Integer> selectedIndex;
    private final Model<String> playlistName;

    
    private final Model<Boolean> present;
    private final Model<String> currentPlaylist;
    /**
     * Starts empty and is fed from currentPlaylist; each change sends two list requests to the
     * device.
     */
    final Model<String> playlistId = DataAdapter.ofString("");
    private final Model<Integer> state;
 
    private final Model<Float> trackPos;

    private final Model<Integer> length;
    /**
     * Elapsed time, derived from length and trackPos by the listeners in the constructor rather
     * than received directly.
     */
    private final Model<Integer> position = DataAdapter.of(0);
    private final Model<Integer> remaining = DataAdapter.of(0) ; 
    private final Model<String> trackList ; 
    
    /**
     * Transport indicator value written by updateRecState and read by the TransportController
     * created in the constructor.
     */
    private final Model<Integer> counter = DataAdapter.of(0);
    private final EventRouter session;

    public MediaPlaylist(blob.processor2.BaseProcessor processor) {

        // The controller is used for both jobs in this class: registering the adapters and,
        // through sendCommand, sending commands.
        session = processor.getController();

        // Every adapter follows the same two steps: it is created for its key, then registered
        // with the session through addHandler.
        currentPlaylist = processor.adapterFactory.forString("var.currentPlaylist", "", new Validator[0]);
        session.addHandler(currentPlaylist); 
      

        playlistName = processor.adapterFactory.forString("var.currentTrack", "", new Validator[0]);
        session.addHandler(playlistName); 
        
        present = processor.adapterFactory.forBoolean("var.present", true);
        session.addHandler(present);

        
        
        state = processor.adapterFactory.forInt("var.currentState", 0);
        session.addHandler(state);
  

        trackPos = processor.adapterFactory.forFloat("var.currentTrackPos", 0.0f, null);
        session.addHandler(trackPos);

        
        var lengthSource = processor.adapterFactory.forInt("var.currentLength", 0);
        session.addHandler(lengthSource);
        // Listeners and getters use the MillisScale wrapper, never lengthSource directly.
        length = new BinaryOperation.MillisScale(lengthSource);
    
         
        var modulePl = processor.adapterFactory.forString("PLISTS", "", new Validator[0]);
         session.addHandler(modulePl);
         
         trackList = processor.adapterFactory.forString("PLIST_TRACKS", "", new Validator[0]);
         session.addHandler(trackList); 
          
         // Example: a length of 200000 with a fraction of 0.25 gives a position of 50000 and a
         // remaining time of 150000.
         trackPos.addListener((fraction, payload) -> { 
             position.setValue(  Math.round( length.getValue() * fraction ), payload);
             remaining.setValue(  length.getValue() - position.getValue()   , payload);
         }) ; 
         
         length.addListener((value, payload) -> { 
          

             // The position is rescaled from the last fraction, then the remaining time follows.
             position.setValue(  Math.round( length.getValue() * trackPos.getValue() ), payload);
             remaining.setValue(   length.getValue() - position.getValue()  , payload);
         }) ; 
     
         
        // The delimiter is a regex, so the caret is escaped; a bare ^ would be an anchor.
        new DelimitedListBinding<String>(modulePl, playlistEntries,  "\\^", new DelimitedListBinding.IdentityStringConverter());
       
        // Example: with playlistId "Mix", the string "Mix^Song A^Song B" fills entries with Song A
        // and Song B.
        new DelimitedListBinding<DisplayText>(trackList, entries,  "\\^", new PlaylistItemFactory()) {
          
            // The first field names the playlist; track lists of other playlists are ignored.
            @Override
			public final void syncList(String[] ss) {
                // An empty split is passed on unchanged, with no playlist check.
                if ( ss.length ==0)  {
                    super.syncList(ss);
                    return; 
                }

                // A list for another playlist returns early and leaves the current entries
                // untouched.
                if ( !ss[0].equals(  MediaPlaylist.this.playlistId.getValue() ) ) return ; 
                String[] lines = ArrayUtils.removeAt(ss, 0); 
                super.syncList( lines );
              
            }
           
        };
      
        // State changes arrive in dataChanged, which forwards them to updateRecState.
        state.addListener(this) ;  
 
        new blob.player2.TransportController (this, counter);

      
        // Brings counter in line with the state before any change event, using a null payload.
        updateRecState( state.getValue()  , null);
       
        // selectedIndex follows where the playlistName text sits among the entries, matched by
        // getText.
        selectedIndex = new ListSelectionBinding<>(NonNullBinding.wrap(playlistName), entries,   DisplayText::getText) ;  
        selectedIndex .addListener((value, payload) -> { 
            // Only updates that carry a payload send a track switch, so updates with a null
            // payload change the index without a command.
            if (payload == null) return ; 
            setPlaybackMode(value); 
         
        }); 
        
        
        // Example: an id of "Mix" sends MEDIA_GET_PLISTS and then MEDIA_GET_PLIST_TRACKS^Mix.
        playlistId.addListener((value, payload) -> { 
            sendCommand("MEDIA_GET_PLISTS") ; 
            sendCommand("MEDIA_GET_PLIST_TRACKS^" + value);
        } ) ; 
       
        // The playlistId listener is already installed, so the first forwarded value triggers the
        // requests.
        currentPlaylist.addListener( playlistId::setValue  );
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
        return skipForwardState;
    }

    @Override
    public final Model<TransportState> getSkipBackState() {
        return skipBackState ;
    }

    @Override
    public final Model<TransportState> getRecordState() {
        return null;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return previousState;
    }

    @Override
    public final Model<String> getTrackTitle() {
        return playlistName;
    }

 

    @Override
    public final ObservableList<String>  getDeviceLabel() {
        return playlistEntries ; 
    }

    @Override
    public final Model<Integer> getPlaybackState() {
        return selectedIndex ;
    }

    @Override
    public final Model<String> getSubtitle() {
        return playlistId ; 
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

        // Picks the mixer channel two places after the scene's start index.
        return mixer.channels[mixer.model.scene.start + 2];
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

        // The target is sent as a fraction of the length. Nothing is sent while the length is 0.
        if (length.getValue() == 0) return;
        sendCommand("MEDIA_JUMP_TO^" + (float) target / length.getValue());

    }

    @Override
    public final void setPlaybackMode(int selection) {
        if (selection < 0) return; 
        
        // Example: selecting index 1 with entries Song A and Song B in playlist Mix sends
        // MEDIA_SWITCH_TRACK^Mix^Song B.
        String value = entries.get(selection).getText() ; 
          sendCommand("MEDIA_SWITCH_TRACK^" + playlistId.getValue() + "^"+  value  );

    }

  
   
    @Override
    public final void setVolumeLevel(int command) {
        // Command 0 stops, 1 toggles play and pause, 5 and 6 step tracks, and any other value
        // sends nothing.
        switch (command) {
            case 0:
                    sendCommand("MEDIA_STOP");
                break;

            case 1:
                    // State 2 sends pause and any other state sends play, so command 1 acts as a
                    // toggle.
                    if (state.getValue() == 2) {
                        sendCommand("MEDIA_PAUSE");
                    } else {
                        sendCommand("MEDIA_PLAY");
                    }
                break;

            case 5:
                sendCommand("MEDIA_PREV");
                break;

            case 6:
                sendCommand("MEDIA_NEXT");
                break;

        }
    }

  
    private void updateRecState(Integer state, Object payload) {
        // States 1 and 2 swap into counter values 2 and 1, and 0 or any unknown state gives 0.
        switch (state) {
            case 0:
                counter.setValue(0, payload);
                break;

            case 1:
                counter.setValue(2, payload);
                break;

            case 2:
                counter.setValue(1, payload);
                break;

            default:
                counter.setValue(0, payload);
                break;
        }
    }

    static final class PlaylistItemFactory implements DelimitedListBinding.ElementConverter {

        private static   DisplayText.StaticText createItem( String text) {
           return new DisplayText.StaticText (text); 
        }

		private static   DisplayText.StaticText createLabeledItem( String text) {
          return new DisplayText.StaticText (text);
        }

        /**
         * A new StaticText is built from the text on every update instead of changing the existing
         * element.
         */
        @Override
        public final Object updateElement(Object element, String text) {
            DisplayText current = (DisplayText)element;
            return createLabeledItem( text);
        }

        @Override
		public final Object fromText(String text) {
            return createItem(text);
        }

    }
 
    private void sendCommand(String command) {
    	// When the controller is not a CommandHandler, the command is dropped without notice.
    	if (session instanceof blob.tt.CommandHandler) 
    		((blob.tt.CommandHandler)session).sendLine(command);
	}

	@Override
    public final void dataChanged(Object value, Object payload) {
        // Only the state model has this listener registered, so the value is always that model's
        // Integer.
        Integer state = (Integer)value;
        this.updateRecState(state, payload);
      
         
    }
}
