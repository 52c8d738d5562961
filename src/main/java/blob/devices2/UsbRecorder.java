/*
 * Exposes a USB recorder as a PlayerDevice whose only transport states are stop and record.
 * Channel count and resolution are bound as choice options. Path, time, action and the current
 * file are models under "rec." keys registered with the session's dispatcher. Button codes become
 * action strings sent to the recorder. The recorder's reported action state returns through
 * dataChanged and is mapped to a numeric state handed to a TransportController.
 */
package blob.devices2;

import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.locator.Singleton;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.od.ChoiceOption;
import blob.paths.Dispatcher;
import blob.scale.BaseScale;
import blob.sessions.MixerSession;
import blob.track.Track;
import blob.player2.DisplayText;
import blob.player2.PlayerDevice;
import blob.player2.TransportController;
import blob.player2.TransportState;

@Singleton("usbRec")
public final class UsbRecorder implements DataListener, PlayerDevice
{
    public static final String STOP_ACTION = "STOP";
    public static final String REC_ACTION = "REC";
    public static final String PAUSE_ACTION = "PAUSE";
    public static final String NEWFILE_ACTION = "NEWFILE";
    public static final String ERROR_ACTION = "ERROR";
    
    public final Model<String> path, actionFile;
    public final Model<Integer> channels, resolution, time;
    public final Model<String> action, actionState;

    /**
     * Numeric transport state: 3 recording, 4 paused, and 0 for stop and any other string,
     * including NEWFILE and ERROR.
     */
    private final Model<Integer> stateSource = DataAdapter.of(0);
    public final Model<TransportState> stopState = DataAdapter.of(new TransportState()),
        recordState = DataAdapter.of(new TransportState());
    
    /**
     * Index constants for the choice options; they match the positions of "16"/"24" and "2"/"4" in
     * the option arrays built in the constructor.
     */
    public final static int RESOLUTION_16 = 0,
                     RESOLUTION_24 = 1,
                     CHANNELS_2 = 0,
                     CHANNELS_4 = 1;

    public UsbRecorder(MixerSession session)
    {
        Dispatcher dispatcher = session.getController();

        Model cm = session.adapterFactory.forString("rec.channels", "2");
        dispatcher.addHandler(cm);
        // The raw string models stay local and the options expose indices: "2" is 0 and "4" is 1;
        // "16" is 0 and "24" is 1.
        channels = new ChoiceOption(cm, new String[] { "2", "4" }, this::channelOptions);
        Model rm = session.adapterFactory.forString("rec.resolution", "24");
        dispatcher.addHandler(rm);
        resolution = new ChoiceOption(rm, new String[] { "16", "24" }, this::resolutionOptions);
        
        path = session.adapterFactory.forString("rec.$path", "");
        dispatcher.addHandler(path);
        
        time = session.adapterFactory.forInt("rec.$time", 0);
        dispatcher.addHandler(time);

        action = session.adapterFactory.forString("rec.$action", STOP_ACTION);
        dispatcher.addHandler(action);
        actionState = session.adapterFactory.forString("rec.$actstate", STOP_ACTION);
        dispatcher.addHandler(actionState);
        
        actionFile = session.adapterFactory.forString("rec.$actfile", "");
        dispatcher.addHandler(actionFile);
        
        actionState.addListener(this);
        new TransportController(this, stateSource);
        
        // Maps the current action state once, so stateSource starts in line with the recorder.
        onState(actionState.getValue(), null);
    }

    final BaseScale resolutionOptions()
    {
        return new ChoiceScale("Resolution",
            new TextChoice("16 Bit", 0, 0),
            new TextChoice("24 Bit", 1, 0));
    }
    
    final BaseScale channelOptions()
    {
        return new ChoiceScale("Channels",
            new TextChoice("2 Ch", 0, 0),
            new TextChoice("4 Ch", 1, 0));
    }

    /** The recorder's number as the recording screen titles it: a console has one, number 1. */
    private final Model<Integer> number = DataAdapter.of(1);

    public final Model<Integer> getNumber()
    {
        return number;
    }

    @Override
    public final String getName()
    {
        return "USB Recorder";
    }

    @Override
    public final boolean isReady()
    {
        // Unlike the player devices in this package, the recorder reports not ready, and
        // setPosition does nothing.
        return false;
    }

    @Override
    public final void setPosition(int seconds)
    {
        // null operation
    }

    @Override
    public final Model<TransportState> getPlayState()
    {
        return null;
    }

    @Override
    public final Model<TransportState> getFastForwardState()
    {
        return null;
    }

    @Override
    public final Model<TransportState> getRewindState()
    {
        return null;
    }

    @Override
    public final Model<TransportState> getSkipForwardState()
    {
        return null;
    }

    @Override
    public final Model<TransportState> getSkipBackState()
    {
        return null;
    }

    @Override
    public final Model<TransportState> getRecordState()
    {
        return recordState;
    }

    @Override
    public final Model<TransportState> getStopState()
    {
        return stopState;
    }

    @Override
    public final Model<String> getTrackTitle()
    {
        // The name of the file being recorded serves as the track title.
        return actionFile;
    }

    @Override
    public final Model<Integer> getPlaybackState()
    {
        return null;
    }

    @Override
    public final ObservableList<? extends DisplayText> getLabelSource()
    {
        return null;
    }

    @Override
    public final Model<Integer> getTotalTime()
    {
        return null;
    }

    @Override
    public final Model<Integer> getElapsedTime()
    {
        // Elapsed time is the raw time model wrapped in a new MillisScale on each call. There is
        // no total or remaining time, so those getters return null.
        return new BinaryOperation.MillisScale(time);
    }

    @Override
    public final Model<Integer> getRemainingTime()
    {
        return null;
    }

    @Override
    public final void setPlaybackMode(int mode)
    {
    }

    @Override
    public final MaxFloatProperty[] getChannels()
    {
        return new MaxFloatProperty[0];
    }

    @Override
    public final Track createConnection(MixerBase<?> m)
    {
        return null;
    }

    /**
     * Called once from the constructor and then from dataChanged, passing src through to
     * stateSource.
     */
    private void onState(String state, Object src)
    {
        switch(state)
        {
        case PAUSE_ACTION:
            stateSource.setValue(4, src);
            break;
        case REC_ACTION:
            stateSource.setValue(3, src);
            break;
        default:
            stateSource.setValue(0, src);    
        }
    }

    /**
     * Only 0 and 2 act. 0 stops; 2 pauses while recording and otherwise sends REC, so a paused
     * recorder resumes recording. Play and skip codes are ignored.
     */
    @Override
    public final void setVolumeLevel(int val)
    {
        switch(val)
        {
        case 0:
            action.setValue(STOP_ACTION, this);
            break;
        case 2:
            if(actionState.getValue().equals(REC_ACTION))
                action.setValue(PAUSE_ACTION, this);
            else action.setValue(REC_ACTION, this);
            break;
        }
    }

    @Override
    public final void dataChanged(Object val, Object src)
    {
        // actionState is the only model this recorder listens to, so val is its action state
        // string.
        onState((String)val, src);
    }
}
