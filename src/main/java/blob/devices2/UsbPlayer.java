/*
 * Exposes a USB file player as a PlayerDevice, binding its channel count, sample format, position,
 * song list and action strings to "play." keys. Transport button codes become action strings
 * written to the player. The player's reported action state comes back through dataChanged and is
 * mapped to a numeric state for the TransportController. A song list, loaded as a router task,
 * supplies labels, and an incoming song name is matched against it to keep selectedSong current.
 * Times are exposed through MillisScale wrappers over the raw position and total.
 */
package blob.devices2;

import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.base2.FormattedStringBinding;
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

@Singleton("stUsbPly")
public final class UsbPlayer implements DataListener, PlayerDevice
{
    public static final String STOP_ACTION = "STOP";
    public static final String PLAY_ACTION = "PLAY";
    public static final String PAUSE_ACTION = "PAUSE";
    public static final String NEXT_ACTION = "NEXT";
    public static final String PREV_ACTION = "PREV";
    public static final String ERROR_ACTION = "ERROR";
    
    public final Model<Integer> total, pos;
    public final Model<String> action, actState, rate, resolution;
    public final Model<Integer> channels;

    private final ObservableList<DisplayText> songs;
    private final Model<String> songName;
    private final Model<Integer> actionIndex;
    /**
     * Zero-based index of the current song in songs. It is set when an incoming song name matches
     * a list entry and read when play is pressed.
     */
    private Model<Integer> selectedSong = DataAdapter.of(0);
    private final Model<Integer> remaining;
    private final Model<String> titleText;
    /**
     * Numeric transport state: 1 playing, 2 paused, -1 error, 0 for any other action state.
     */
    private final Model<Integer> stateSource = DataAdapter.of(0);

    public UsbPlayer(MixerSession session)
    {
        Dispatcher dispatcher = session.getController();

        Model ch = session.adapterFactory.forString("play.$channels", "2");
        dispatcher.addHandler(ch);
        // The raw string model stays as ch so the title can use the string, while channels exposes
        // an index: "1" to "4" map to 0 to 3.
        channels = new ChoiceOption(ch, new String[] { "1", "2", "3", "4" }, this::channelOptions);
        
        resolution = session.adapterFactory.forString("play.$resolution", "24");
        dispatcher.addHandler(resolution);
        rate = session.adapterFactory.forString("play.$rate", "48");
        dispatcher.addHandler(rate);
        
        pos = session.adapterFactory.forInt("play.$pos", 0);
        dispatcher.addHandler(pos);
        total = session.adapterFactory.forInt("play.$total", 0);
        dispatcher.addHandler(total);

        action = session.adapterFactory.forString("play.$action", STOP_ACTION);
        dispatcher.addHandler(action);
        actState = session.adapterFactory.forString("play.$actstate", STOP_ACTION);
        dispatcher.addHandler(actState);
        
        songName = session.adapterFactory.forString("play.$song", "");
        dispatcher.addHandler(songName);
        
        actionIndex = session.adapterFactory.forInt("play.$actionidx", 0);
        dispatcher.addHandler(actionIndex);

        songs = new ObservableList<>("play.$songs", new SongListLoader());
        dispatcher.addTask(songs);
        
        // Remaining time is the difference operation over total and pos, in the raw units of those
        // models.
        remaining = new BinaryOperation.DifferenceOperation(total, pos);
        // The title is refreshed from channels, rate, resolution and action state; while the state
        // is ERROR it shows "Error" instead of the formatted text.
        titleText = new FormattedStringBinding("%sCh %skHz@%sBit", ch, rate, resolution, actState) {
            @Override
            public final void updateFormatted(Object src)
            {
                if(actState.getValue().equals(ERROR_ACTION))
                    setValue("Error", src);
                else super.updateFormatted(src);
            }
        };
        
        actState.addListener(this);
        new TransportController(this, stateSource);
        
        // Maps the current action state once, so stateSource matches it without waiting for a
        // change.
        onState(actState.getValue(), null);
        
        // Changes that carry a source are ignored. Otherwise the first song whose text equals the
        // new name becomes selected, and no match leaves the selection unchanged.
        songName.addListener((title, src) -> {
            if(src != null) return;
            
            for(int i = 0; i < songs.size(); i++)
            {
                if(songs.get(i).getText().equals(title))
                {
                    selectedSong.setValue(i, null);
                    break;
                }
            }
        });
    }
    
    /**
     * Labels for the four channel choices, in the same order as the "1" to "4" option strings.
     */
    final BaseScale channelOptions()
    {
        return new ChoiceScale("Channels",
            new TextChoice("1 Ch", 0, 0),
            new TextChoice("2 Ch", 1, 0),
            new TextChoice("3 Ch", 2, 0),
            new TextChoice("4 Ch", 3, 0));
    }

    private void onState(String state, Object src)
    {
        switch(state)
        {
            case PLAY_ACTION:   stateSource.setValue(1, src);
                                break;
            case PAUSE_ACTION:  stateSource.setValue(2, src);
                                break;
            case ERROR_ACTION:  stateSource.setValue(-1, src);
                                break;
            default:            stateSource.setValue(0, src);
        }
    }

    @Override
    public final Model<String> getStatusText()
    {
        return titleText;
    }
    
    @Override
    public final boolean isReady()
    {
        return true;
    }

    @Override
    public final void setPosition(int seconds)
    {
        // The argument is divided by 1000 with integer division before it is written, so 65400
        // sets pos to 65.
        pos.setValue(seconds / 1000, this);
    }

    @Override
    public final Model<TransportState> getPlayState()
    {
        return playState;
    }

    @Override
    public final Model<TransportState> getSkipForwardState()
    {
        return skipForwardState;
    }

    @Override
    public final Model<TransportState> getSkipBackState()
    {
        return skipBackState;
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
    public final Model<TransportState> getRecordState()
    {
        return null;
    }

    @Override
    public final Model<TransportState> getStopState()
    {
        return stopState;
    }

    @Override
    public final Model<String> getTrackTitle()
    {
        return songName;
    }

    @Override
    public final Model<Integer> getPlaybackState()
    {
        return selectedSong;
    }

    @Override
    public final ObservableList<? extends DisplayText> getLabelSource()
    {
        return songs;
    }

    @Override
    public final Model<Integer> getTotalTime()
    {
        // Each call returns a new MillisScale wrapper; the elapsed and remaining time getters
        // below do the same.
        return new BinaryOperation.MillisScale(total);
    }

    @Override
    public final Model<Integer> getElapsedTime()
    {
        return new BinaryOperation.MillisScale(pos);
    }

    @Override
    public final Model<Integer> getRemainingTime()
    {
        return new BinaryOperation.MillisScale(remaining);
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
     * 0 stops. 1 pauses while playing; otherwise it writes the one-based song number and then
     * PLAY, so selected song 2 puts 3 in actionIndex before the action. 5 and 6 send PREV and
     * NEXT. Other codes, including 2, are ignored.
     */
    @Override
    public final void setVolumeLevel(int val)
    {
        switch(val)
        {
            case 0:                 action.setValue(STOP_ACTION, this);
                                    break;
            case 1:                 if(actState.getValue().equals(PLAY_ACTION))
                                         action.setValue(PAUSE_ACTION, this);
                                    else
                                    {
                                        actionIndex.setValue(selectedSong.getValue() + 1, this);
                                        action.setValue(PLAY_ACTION, this);
                                    }
                                    break;
            case 5:                 action.setValue(PREV_ACTION, this);
                                    break;
            case 6:                 action.setValue(NEXT_ACTION, this);
                                    break;
        }
    }
    
    /**
     * These are instance initializers, so they are assigned before the constructor body runs even
     * though they are declared after it, and the getters never return null for these four.
     */
    private final Model<TransportState> playState = DataAdapter.of(new TransportState()),
        skipForwardState = DataAdapter.of(new TransportState()),
        skipBackState = DataAdapter.of(new TransportState()),
        stopState = DataAdapter.of(new TransportState());

    @Override
    public final void dataChanged(Object val, Object src)
    {
        // actState is the only model this player listens to, so val is the player's action state
        // string.
        onState((String)val, src);
    }
}
