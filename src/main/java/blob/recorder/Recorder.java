/*
 * Models the recorder card as a set of Model parameters, each built by the AdapterFactory from a
 * parameter path and then registered with the app's Dispatcher. Status and preference models and
 * the 200 numbered session and marker models go through addHandler; the private, action and
 * setposition models are passed to dispatch with 1. Parsed items arrive through itemParsed and are
 * written into the private models. Commands arrive through setVolumeLevel and change state or
 * selectMarker. Each change of state is mapped into transportMode, which drives a
 * TransportController built over this recorder.
 */
package blob.recorder;

import blob.adapter2.AdapterFactory;
import blob.adapter2.DataAdapter;
import blob.base2.ReadWriteBinding;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.format.Formats;
import blob.locator.Singleton;
import blob.mixer37.MixerBase;
import blob.mixerapp.UserRoutingMixerApp;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.FilteredList;
import blob.observable.ObservableList;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.paths.Dispatcher;
import blob.track.Track;
import blob.player2.DisplayText;
import blob.player2.PlayerDevice;
import blob.player2.TransportController;
import blob.player2.TransportState;
import blob.validation.Validator;

/**
 * Represents an external recorder card and exposes its status, preference and action
 * parameters together with the transport states.
 */
@Singleton("xLiveCard")
public class Recorder implements DataListener, ItemListener, PlayerDevice {
    /**
     * Values held by state. setVolumeLevel and setTransportMode also use a fourth value, 3, which
     * has no constant here.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;
    
    public static final int CARD_NONE = 0;
    public static final int CARD_SD1 = 1;
    public static final int CARD_SD2 = 2;
    public static final int CARD_USB = 3;
    
    /**
     * Values produced by parseSdState for sd1State and sd2State; UNKNOWN is returned when the
     * string's first letter matches none of the checked letters.
     */
    public static final int SD_STATE_UNKNOWN = 0;
    public static final int SD_STATE_READY = 1;
    public static final int SD_STATE_PLAYING = 2;
    public static final int SD_STATE_FULL = 3;
    public static final int SD_STATE_ERROR= 4;
    
    /**
     * Initial value of cardType until the dispatcher supplies another.
     */
    public static final int DEFAULT_CARD_TYPE = 10;
    public static final int DEFAULT_ROUTING_CHANNELS = 12;
    
    /**
     * These numbers match the values of the TextChoice entries in sessionSpan's ChoiceScale;
     * SPAN_NONE is its initial value and has an empty label.
     */
    public static final int SPAN_NONE = 0;
    public static final int SPAN_PART1 = 1;
    public static final int SPAN_PART2 = 2;
    public static final int SPAN_SD2 = 3;

    /**
     * This recorder listens to state, so every change is passed to dataChanged and re-derives
     * transportMode.
     */
    public final Model<Integer> state;
    /**
     * A ReadWriteBinding over the elapsed-time model and the setposition action model, built at
     * the end of the constructor.
     */
    public final Model<Integer> timeBinding;
    public final Model<Integer> remainingTime;
    public final Model<Integer> cardType;
    public final Model<Integer> routing;
    public final Model<Integer> sdSelect;
    public final Model<Integer> recordTracks;
    public final Model<Integer> playback;
    public final Model<Integer> usbMode;
    public final Model<Integer> sessionPosition;
    public final Model<Integer> markerPosition;
    public final Model<Integer> markerMax;
    public final Model<Integer> sessionLength;
    public final Model<Integer> tracks;
    public final Model<String> sd1Info;
    public final Model<String> sd2Info;
    public final Model<Integer> sd1State;
    public final Model<Integer> sd2State;
    public final Model<String> errorMessage;
    public final Model<Integer> sessionSpan;
    public final Model<Integer> sessionOffset;
    public final Model<Boolean> addMarker;
    public final Model<Integer> selectMarker;
    public final Model<Integer> selectSession;
    public final Model<Integer> deleteMarker;
    public final Model<Integer> saveMarker;
    public final Model<Integer> deleteSession;
    public final Model<Boolean> formatCard;
    /**
     * The elapsed time, under the name the X-Live session view uses for it; set with it.
     */
    public final Model<Integer> elapsedSeconds;
    /** The session length, under the name the SD card slider uses for its scale factor. */
    public final Model<Integer> recordingIndex;
    /** The session offset, under the name the SD card slider uses for its range limit. */
    public final Model<Integer> rangeEnabledSource;
    /** The session span, under the name the SD card slider uses for its range mode. */
    public final Model<Integer> rangeModeSource;
    
    /**
     * Views of sessionNames and markerTimes that keep only sessions with non-empty text and
     * markers with a time above zero.
     */
    public final FilteredList<DisplayText.BoundText<Model<String>>> namedSessions;
    public final FilteredList<Model<Integer>> filledMarkers;
    /**
     * Both lists are filled in the constructor with exactly 100 entries each, where index i
     * belongs to the path numbered i + 1.
     */
    public final ObservableList<DisplayText.BoundText<Model<String>>> sessionNames = new ObservableList<>();
    public final ObservableList<Model<Integer>> markerTimes = new ObservableList<>();
    public final Model<TransportState> playState = DataAdapter.of(new TransportState());
    public final Model<TransportState> skipBackState = DataAdapter.of(new TransportState());
    public final Model<TransportState> skipForwardState = DataAdapter.of(new TransportState());
    public final Model<TransportState> stopState = DataAdapter.of(new TransportState());
    public final Model<TransportState> recordState = DataAdapter.of(new TransportState());
    /**
     * Holds 0 to 3 as derived by setTransportMode. It is private and is handed to the
     * TransportController.
     */
    private final Model<Integer> transportMode = DataAdapter.of(0);
    
    private static final String SESSION_PREFIX = "/-stat/urec/";
    private static final String PREFS_PREFIX = "/-prefs/card/";
    private static final String URE_PREFIX = "/-urec/";
    
    /**
     * Every final field is assigned exactly once here; the four alias fields are assigned late,
     * after the models they share already exist.
     */
    public Recorder(UserRoutingMixerApp app, AdapterFactory factory) {
        Dispatcher dispatcher = app.getController();
        // setup the status params
        
        this.state = factory.forInt(SESSION_PREFIX + "state", STATE_IDLE);
        dispatcher.addHandler(this.state);
        // Kept in a local variable because it is stored both in elapsedSeconds and in timeBinding,
        // and neither field is assigned until near the end of the constructor.
        Model elapsedTime = factory.forInt(SESSION_PREFIX + "etime", 0);
        dispatcher.addHandler(elapsedTime);
        this.remainingTime = factory.forInt(SESSION_PREFIX + "rtime", 0);
        dispatcher.addHandler(this.remainingTime);
        this.cardType = factory.forInt("/-stat/xcardtype", DEFAULT_CARD_TYPE);
        dispatcher.addHandler(this.cardType);

        // setup the preference params
        
        this.sdSelect = factory.forIntConverter(PREFS_PREFIX + "URECsdsel", 0,
            () -> new ChoiceScale("SD Card", new TextChoice[]{new TextChoice("1", 0, 0), new TextChoice("2", 1, 1)}));
        dispatcher.addHandler(this.sdSelect);
        this.recordTracks = factory.forInt(PREFS_PREFIX + "URECtracks", 0);
        dispatcher.addHandler(this.recordTracks);
        this.playback = factory.forInt(PREFS_PREFIX + "URECplayb", 0);
        dispatcher.addHandler(this.playback);
        this.routing = factory.forInt(PREFS_PREFIX + "URECrout", 0);
        dispatcher.addHandler(this.routing);
        this.usbMode = factory.forInt(PREFS_PREFIX + "USBmode", 0);
        dispatcher.addHandler(this.usbMode);
        
        // setup the private params
        
        this.sessionPosition = factory.forInt(URE_PREFIX + "sessionpos", 0);
        // Unlike the status and preference models, the private models are passed to dispatch with
        // 1 rather than added as handlers.
        dispatcher.dispatch(this.sessionPosition, 1);
        this.markerPosition = factory.forInt(URE_PREFIX + "markerpos", 1);
        dispatcher.dispatch(this.markerPosition, 1);
        this.markerMax = factory.forInt(URE_PREFIX + "markermax", 3);
        dispatcher.dispatch(this.markerMax, 1);
        this.sessionLength = factory.forInt(URE_PREFIX + "sessionlen", 1000);
        dispatcher.dispatch(this.sessionLength, 1);
        this.tracks = factory.forInt(URE_PREFIX + "tracks", 32);
        dispatcher.dispatch(this.tracks, 1);
        // The default strings and numbers are shown only until itemParsed overwrites them with
        // parsed values.
        this.sd1Info = factory.forString(URE_PREFIX + "sd1info", "4GB - 43m, 23s", new Validator[0]);
        dispatcher.dispatch(this.sd1Info, 1);
        this.sd2Info = factory.forString(URE_PREFIX + "sd2info", "SD Card Error!", new Validator[0]);
        dispatcher.dispatch(this.sd2Info, 1);
        this.sd1State = factory.forInt(URE_PREFIX + "sd1state", SD_STATE_READY);
        dispatcher.dispatch(this.sd1State, 1);
        this.sd2State = factory.forInt(URE_PREFIX + "sd2state", SD_STATE_ERROR);
        dispatcher.dispatch(this.sd2State, 1);
        this.sessionSpan = factory.forIntConverter(URE_PREFIX + "sessionspan", SPAN_NONE, 
            () -> new ChoiceScale("Session span", new TextChoice[]{new TextChoice("", 0, 0), 
                new TextChoice("Part 1/2", 1, 1), new TextChoice("Part 2/2", 2, 2),
                new TextChoice("using SD-2", 3, 3)}));
        dispatcher.dispatch(this.sessionSpan, 1);
        this.sessionOffset = factory.forInt(URE_PREFIX + "sessionoffs", 0);
        dispatcher.dispatch(this.sessionOffset, 1);
        this.errorMessage = factory.forString(URE_PREFIX + "errormessage", "", new Validator[0]);
        dispatcher.dispatch(this.errorMessage, 1);
        
        int i;
        
        for (i = 0; i < 100; i++) {
            // Formats.threeDigits receives i + 1, so list index 0 goes with session number 1 and
            // index 99 with number 100.
            Model sessionName = factory.forString(URE_PREFIX + "session/" + Formats.threeDigits(i + 1) + "/name", "",
                new Validator[0]);
            dispatcher.addHandler(sessionName);
            this.sessionNames.add(new DisplayText.BoundText(sessionName));
        }
        for (i = 0; i < 100; i++) {
            Model markerTime = factory.forInt(URE_PREFIX + "marker/" + Formats.threeDigits(i + 1) + "/time", 0);
            dispatcher.addHandler(markerTime);
            this.markerTimes.add(markerTime);
        }
        // A session is kept only while its BoundText has non-empty text, so a session named "" is
        // filtered out.
        this.namedSessions = new FilteredList(this.sessionNames, session -> {
            if (!((DisplayText.BoundText) session).getText().isEmpty())
                return true;
            return false;
        });
        // The FilterListener gets both lists and a function that maps each element to its
        // underlying model. For sessions that is the BoundText's source; for markers it is the
        // element itself.
        new FilteredList.FilterListener(this.namedSessions, this.sessionNames, session -> {
            return ((DisplayText.BoundText) session).source;
        });
        // A marker is kept only while its time is above zero. A time of 0, as set for the fourth
        // marker in demo mode, removes it from filledMarkers.
        this.filledMarkers = new FilteredList(this.markerTimes, marker -> {
            if (((Model<Integer>) marker).getValue() > 0)
                return true;
            return false;
        });
        new FilteredList.FilterListener(this.filledMarkers, this.markerTimes, marker -> {
            return marker;
        });
        
        // add trigger helper

        dispatcher.addHandler(new ParamHelper("/-urec", this));
        
        // setup the trigger params
        
        this.addMarker = factory.forBoolean("/-action/addmarker", false);
        dispatcher.dispatch(this.addMarker, 1);
        this.selectMarker = factory.forInt("/-action/selmarker", 0);
        dispatcher.dispatch(this.selectMarker, 1);
        this.selectSession = factory.forInt("/-action/selsession", 0);
        dispatcher.dispatch(this.selectSession, 1);
        this.deleteMarker = factory.forInt("/-action/delmarker", 0);
        dispatcher.dispatch(this.deleteMarker, 1);
        this.saveMarker = factory.forInt("/-action/savemarker", 0);
        dispatcher.dispatch(this.saveMarker, 1);
        this.deleteSession = factory.forInt("/-action/delsession", 0);
        dispatcher.dispatch(this.deleteSession, 1);
        this.formatCard = factory.forBoolean("/-action/formatcard", false);
        dispatcher.dispatch(this.formatCard, 1);
        // These aliases point at the same model objects, so a value set through either name is
        // seen through both.
        this.elapsedSeconds = elapsedTime;
        this.recordingIndex = this.sessionLength;
        this.rangeEnabledSource = this.sessionOffset;
        this.rangeModeSource = this.sessionSpan;
        
        // setup a playhead binding
        
        Model setPosition = factory.forInt("/-action/setposition", 0);
        dispatcher.dispatch(setPosition, 1);
        this.timeBinding = new ReadWriteBinding<>(elapsedTime, setPosition);
        
        // initialize the TransportController
        
        this.state.addListener(this);
        new TransportController(this, this.transportMode);
        setTransportMode(this.state.getValue(), null);
        
        // Demo mode fills two session names, which makes namedSessions show two entries, and
        // attaches canned marker data to session selection.
        if (app.isDemo()) {
            sessionNames.get(0).source.setValue("Sample session 1", null);
            sessionNames.get(1).source.setValue("Sample session 2", null);
            // Any index below 2 loads three markers, clears the fourth, and sets markerMax 3 and
            // sessionLength 18000. Any other index loads four markers, sets markerMax 4 and sets
            // sessionLength 38000.
            selectSession.addListener((sessionIndex, source) -> {
                if (sessionIndex < 2) {
                    markerTimes.get(0).setValue(3000, null);
                    markerTimes.get(1).setValue(10000, null);
                    markerTimes.get(2).setValue(12000, null);
                    markerTimes.get(3).setValue(0, null);
                    markerMax.setValue(3, null);
                    sessionLength.setValue(18000, null);
                } else {
                    markerTimes.get(0).setValue(3000, null);
                    markerTimes.get(1).setValue(7000, null);
                    markerTimes.get(2).setValue(16000, null);
                    markerTimes.get(3).setValue(25000, null);
                    markerMax.setValue(4, null);
                    sessionLength.setValue(38000, null);
                }
            });
        }
    }
    
    /**
     * Determines the length of the current session. In state 3 the elapsed time is
     * returned, otherwise the stored session length.
     * 
     * @return the recorders current length.
     */
    private int currentLength() {
        // Uses the value from timeBinding rather than the stored sessionLength only while state is
        // 3.
        if (state.getValue() == 3)
            return timeBinding.getValue();
        return sessionLength.getValue();
    }
    
    /**
     * Only the first character is checked, so "Rxyz" gives SD_STATE_READY and "" gives
     * SD_STATE_UNKNOWN. A null argument throws NullPointerException from startsWith.
     */
    private static int parseSdState(String state) {
        if (state.startsWith("R"))
            return SD_STATE_READY;
        if (state.startsWith("P"))
            return SD_STATE_PLAYING;
        if (state.startsWith("F"))
            return SD_STATE_FULL;
        if (state.startsWith("E"))
            return SD_STATE_ERROR;
        return SD_STATE_UNKNOWN;
    }
    
    @Override
    public void itemParsed(int ditem, String value) {
        // Each item number selects one target model, and every value is written with a null
        // source. Items 1, 6 and 7 and any number outside 1 to 15 are ignored. For numeric items a
        // value that is not an integer makes Integer.valueOf throw NumberFormatException, and the
        // target keeps its old value.
        switch (ditem) {
            case 1:
                return;                                                           // skip element
            case 2:
                markerMax.setValue(Integer.valueOf(value), null);
                return;
            case 3:
                sessionLength.setValue(Integer.valueOf(value), null);
                return;
            case 4:
                sessionPosition.setValue(Integer.valueOf(value), null);
                return;
            case 5:
                markerPosition.setValue(Integer.valueOf(value), null);
                return;
            case 6:
                return;                                                           // skip element
            case 7:
                return;                                                           // skip element
            case 8:
                tracks.setValue(Integer.valueOf(value), null);
                return;
            case 9:
                sessionSpan.setValue(Integer.valueOf(value), null);
                return;
            case 10:
                sessionOffset.setValue(Integer.valueOf(value), null);
                return;
            case 11:
                sd1State.setValue(parseSdState(value), null);
                return;
            case 12:
                sd2State.setValue(parseSdState(value), null);
                return;
            case 13:
                sd1Info.setValue(value, null);
                return;
            case 14:
                sd2Info.setValue(value, null);
                return;
            case 15:
                errorMessage.setValue(value, null);
                return;
        }
    }

    private void setTransportMode(Integer state, Object source) {
        // Maps state to transportMode. Idle gives 0, paused gives 1, recording gives 2 and 3 gives
        // 3, so paused and recording swap numbers. Any other value leaves transportMode unchanged,
        // and a null state throws NullPointerException on unboxing.
        switch (state) {
            case STATE_IDLE:
                transportMode.setValue(0, source);
                break;
            case STATE_PAUSED:
                transportMode.setValue(1, source);
                break;
            case STATE_RECORDING:
                transportMode.setValue(2, source);
                break;
            case 3:
                transportMode.setValue(3, source);
                break;
        }
    }
    
    @Override
    public final void setVolumeLevel(int command) {
        // The current state is read once before the switch, so the toggle in command 1 decides
        // from the value held before this call.
        int state = this.state.getValue();
        switch (command) {
            case 0:
                this.state.setValue(STATE_IDLE, this);
                break;
            case 1:
                // From paused this goes to recording; from recording or idle it goes to paused. In
                // state 3 command 1 changes nothing.
                if (state == STATE_PAUSED)
                    this.state.setValue(STATE_RECORDING, this);
                else if (state == STATE_RECORDING || state == STATE_IDLE)
                    this.state.setValue(STATE_PAUSED, this);
                break;
            case 2:
                this.state.setValue(3, this);
                break;
            case 5:
                int position;
                // Moves the selection one marker back, but only above position 1. For example,
                // markerPosition 3 sets selectMarker to 2, while markerPosition 1 does nothing.
                if ((position = markerPosition.getValue()) > 1)
                    selectMarker.setValue(position - 1, this);
                break;
            case 6:
                position = markerPosition.getValue();
                // Moves the selection one marker forward, but only below markerMax. With
                // markerPosition 3 and markerMax 3 nothing happens; with markerMax 4 selectMarker
                // becomes 4.
                if (position < markerMax.getValue())
                    selectMarker.setValue(position + 1, this);
                break;
        }
    }

    /**
     * Of the transport getters, only play, skip forward, skip back, record and stop return a
     * model; the fast forward and rewind getters return null.
     */
    @Override
    public final Model<TransportState> getPlayState() {
        return playState;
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
        return skipBackState;
    }

    @Override
    public final Model<TransportState> getRecordState() {
        return recordState;
    }

    @Override
    public final Model<TransportState> getStopState() {
        return stopState;
    }

    /**
     * The title, playback state, label, elapsed, total and track-number getters return null rather
     * than a model.
     */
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
    public final void setPlaybackMode(int mode) {}

    /**
     * A new empty array is returned on each call, so callers get zero channels, never null.
     */
    @Override
    public final MaxFloatProperty[] getChannels() {
        return new MaxFloatProperty[0];
    }

    @Override
    public final Track createConnection(MixerBase<?> mixer) {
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
    public final Model<Integer> getTrackNumber() {
        return null;
    }

    /**
     * Always reports false, whatever the state or card values.
     */
    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void setActive(int index) {}
    
    
    /**
     * This recorder is registered as a listener only on state, so the value is cast to Integer and
     * the caller's source is passed through to transportMode.
     */
    @Override
    public void dataChanged(Object value, Object source) {
        setTransportMode((Integer) value, source);
    }
}
