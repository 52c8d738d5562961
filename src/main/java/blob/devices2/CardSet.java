/*
 * Builds the models for a mixer's expansion card slot: one card-type string, one shared link
 * setting and two WLiveCard recorders, each bound to keys under "cards." and registered with the
 * session's router. Each WLiveCard exposes its card status as models. It maps the card's state
 * string to a numeric transport index and turns transport button codes into control strings
 * written back to the card. Marker and session name lists are loaded as router tasks. A name
 * request ("nr") goes out when the marker count changes or when the card enters a state other than
 * play, pause or record. IndexBinding and LabelPair adapt raw values for display.
 */
package blob.devices2;

import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.base2.ForwardingBinding;
import blob.base2.IntMatchBinding;
import blob.binding3.MaxFloatProperty;
import blob.wingsettings.Config;
import blob.locator.Singleton;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.MappedList;
import blob.observable.ObservableList;
import blob.observable.ZipList;
import blob.od.ChoiceOption;
import blob.od.StringListData;
import blob.paths.Dispatcher;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.sessions.MixerSession;
import blob.track.Track;
import blob.player2.DisplayText;
import blob.player2.PlayerDevice;
import blob.player2.TransportController;
import blob.player2.TransportState;
import blob.util.StringUtils;

import java.util.Arrays;

@Singleton("cards")
public class CardSet
{
    /**
     * Card type string at "cards.$type", created with LIVE_TYPE as its default and registered with
     * the router.
     */
    public final Model<String> typeState;
    /**
     * Two card slots; the constructor fills every index, and slot i uses the key prefix
     * "cards.wlive.(i+1)".
     */
    public final WLiveCard[] wLiveCards = new WLiveCard[2];
    public final LinkState linkCard;
    
    public final static String LIVE_TYPE = "WLIVE";
    public static final String DANTE_TYPE = "WDANTE";

    public CardSet(MixerSession session)
    {
        EventRouter router = session.getController();
        typeState = session.adapterFactory.forString("cards.$type", LIVE_TYPE);
        router.addHandler(typeState);

        linkCard = new LinkState(session);
        for(int i = 0; i < wLiveCards.length; i++)
            wLiveCards[i] = new WLiveCard(session, i);
    }

    /**
     * Two-part label; the session list below builds one per row, from a session name and a source
     * name.
     */
    public static final class LabelPair
    {
        public final String mainText, subText;
        
        public LabelPair(String main, String sub)
        {
            mainText = main;
            subText = sub;
        }

        @Override
        public final String toString()
        {
            // A null or empty sub text leaves only the main text; otherwise the sub text comes
            // first on its own line, so ("Show", "Stage") prints "Stage\nShow".
            return StringUtils.isNullOrEmpty(subText) ? mainText : subText + "\n" + mainText;
        }
    }
    
    /**
     * One recording card slot as a PlayerDevice. "$stat" keys mirror what the card reports and
     * "$ctl" keys carry commands to it. The card's state string reaches onAction through
     * dataChanged.
     */
    public static final class WLiveCard implements DataListener, PlayerDevice
    {
        public final Model<String> state, sdState;
        public final Model<Integer> elapsedTime, sessionIndex, markerIndex, sdFree,
            sdSize, sessions, markers, sessionLength;
        public final Model<String> tracks, rate;
        public final Model<Integer> start, stop;
        public final Model<String> errorMessage;
        public final Model<Integer> errorCode;
        public final Model<String> control;
        public final Model<Integer> setMarker;
        public final ObservableList<LabelPair> sessionNames;
        public final ObservableList<String> markerNames;
        
        /**
         * Transport button states handed out by the getters; there are none for fast forward or
         * rewind, so those getters return null.
         */
        public final Model<TransportState> playState = DataAdapter.of(new TransportState());
        public final Model<TransportState> recordState = DataAdapter.of(new TransportState());
        public final Model<TransportState> stopState = DataAdapter.of(new TransportState());
        public final Model<TransportState> skipBackState = DataAdapter.of(new TransportState());
        public final Model<TransportState> skipForwardState = DataAdapter.of(new TransportState());
        
        /**
         * Transport index derived from the card state string: 1 play, 2 paused, 3 recording, 0 for
         * anything else. It is given to the TransportController in the constructor.
         */
        private final Model<Integer> stateIndex = DataAdapter.of(0);
        
        private final ObservableList<String> sessionList;
        private final Model<Integer> deleteSession, deleteMarker, editMarker, gotoMarker,
            stopTime, stime;
        private final Model<String> nameSession;
        private final int index;
        private final Dispatcher router;
        
        /**
         * Durations parsed from the marker names by the MappedList built in the constructor;
         * entries start at 0, and a null name maps to 0.
         */
        public final Integer[] sampleCache = new Integer[100];
        
        public WLiveCard(MixerSession session, int idx)
        {
            index = idx;
            Dispatcher router = this.router = session.getController();
            // Slot 0 uses "cards.wlive.1.$stat" for status and "cards.wlive.1.$ctl" for commands,
            // so the key number is one more than the array index.
            String basename = "cards.wlive." + (idx + 1) + ".$stat";
            String ctlbasename = "cards.wlive." + (idx + 1) + ".$ctl";

            // Every status and control model follows the same pattern: it is created with its key
            // and default value, then registered with the router.
            sdState = session.adapterFactory.forString(basename + ".sdstate", "NONE");
            router.addHandler(sdState);
            state = session.adapterFactory.forString(basename + ".state", "STOP");
            router.addHandler(state);
            elapsedTime = session.adapterFactory.forInt(basename + ".etime", 0);
            router.addHandler(elapsedTime);
            sdFree = session.adapterFactory.forInt(basename + ".sdfree", 0);
            router.addHandler(sdFree);
            sdSize = session.adapterFactory.forInt(basename + ".sdsize", 0);
            router.addHandler(sdSize);
            sessions = session.adapterFactory.forInt(basename + ".sessions", 0);
            router.addHandler(sessions);
            markers = session.adapterFactory.forInt(basename + ".markers", 0);
            router.addHandler(markers);
            sessionLength = session.adapterFactory.forInt(basename + ".sessionlen", 0);
            router.addHandler(sessionLength);
            
            // sessionPos and markerPos stay local; they are reached only through the sessionIndex
            // and markerIndex bindings built below.
            Model<Integer> sessionPos = session.adapterFactory.forInt(basename + ".sessionpos", 0);
            router.addHandler(sessionPos);
            Model<Integer> markerPos = session.adapterFactory.forInt(basename + ".markerpos", 0);
            router.addHandler(markerPos);

            tracks = session.adapterFactory.forString(basename + ".tracks", "32");
            router.addHandler(tracks);
            rate = session.adapterFactory.forString(basename + ".rate", "48");
            router.addHandler(rate);

            start = session.adapterFactory.forInt(basename + ".start", 0);
            router.addHandler(start);
            stop = session.adapterFactory.forInt(basename + ".stop", 0);
            router.addHandler(stop);
            
            errorMessage = session.adapterFactory.forString(basename + ".errormessage", "");
            router.addHandler(errorMessage);
            errorCode = session.adapterFactory.forInt(basename + ".errorcode", 0);
            router.addHandler(errorCode);

            editMarker = session.adapterFactory.forInt(ctlbasename + ".editmarker", 0);
            router.addHandler(editMarker);
            deleteMarker = session.adapterFactory.forInt(ctlbasename + ".deletemarker", 0);
            router.addHandler(deleteMarker);
            deleteSession = session.adapterFactory.forInt(ctlbasename + ".deletesession", 0);
            router.addHandler(deleteSession);
            nameSession = session.adapterFactory.forString(ctlbasename + ".namesession", "");
            router.addHandler(nameSession);
            control = session.adapterFactory.forString(ctlbasename + ".control", "");
            router.addHandler(control);
            Model<Integer> openSession = session.adapterFactory.forInt(ctlbasename + ".opensession", 0);
            router.addHandler(openSession);
            setMarker = session.adapterFactory.forInt(ctlbasename + ".setmarker", 0);
            router.addHandler(setMarker);
            gotoMarker = session.adapterFactory.forInt(ctlbasename + ".gotomarker", 0);
            router.addHandler(gotoMarker);
            stopTime = session.adapterFactory.forInt(ctlbasename + ".stime", 0);
            router.addHandler(stopTime);

            // stime is the difference operation over sessionLength and elapsedTime, and
            // getRemainingTime returns it. sessionIndex is built from sessionPos together with the
            // openSession command.
            stime = new BinaryOperation.DifferenceOperation(sessionLength, elapsedTime);
            sessionIndex = new BinaryOperation.StepOperation(new ForwardingBinding<>(sessionPos, openSession));
            // markerIndex reads markerPos zero-based, and on every set also writes the one-based
            // value to gotoMarker, so selecting marker 2 sends 3.
            markerIndex = new IndexBinding(markerPos, gotoMarker);
            
            // With this card listening on state, each new card state string passes through
            // dataChanged into onAction, which updates stateIndex.
            state.addListener(this);
            new TransportController(this, stateIndex);
            
            // The source, session and marker name lists run as router tasks. Their names are the
            // keys put into the "nr" name requests.
            ObservableList<String> sourceNames = new ObservableList<>(basename + ".snamelist", new StringListData());
            router.addTask(sourceNames);
            
            sessionList = new ObservableList<>(basename + ".sessionlist", new StringListData());
            router.addTask(sessionList);

            markerNames = new ObservableList<>(basename + ".markerlist", new StringListData());
            router.addTask(markerNames);
            
            // When the marker count changes while the router is not active, a name request for the
            // marker list is sent, carrying the list's key in a Config.
            markers.addListener((v, src) -> {
                // read marker list names
                if(!router.isActive())
                {
                    Config cfg = new Config();
                    cfg.key = markerNames.name;
                    router.invokeAction("nr", cfg);
                }
            });
            
            // The cache is zeroed first, so slots the MappedList has not written read as 0 instead
            // of null.
            Arrays.fill(sampleCache, 0);
            new MappedList<String, Integer>(markerNames, sampleCache, s -> {
                if(s == null) return 0;
                return StringUtils.parseDuration(s);
            });
            
            // Each row is built by LabelPair::new from a sessionList entry as main text and a
            // sourceNames entry as sub text.
            sessionNames = new ZipList<>(sessionList, sourceNames, LabelPair::new);

            // Starts the transport index at 0 before any card state is handled.
            stateIndex.setValue(0, null);
        }
        
        @Override
        public final String getName()
        {
            // The display name is one-based: slot 0 is "WLive-1".
            return "WLive-" + (index + 1);
        }

        @Override
        public final boolean isReady()
        {
            return true;
        }

        @Override
        public final void setPosition(int seconds)
        {
            // stopTime receives the seconds before gotoMarker receives 101; both writes carry this
            // card as source.
            stopTime.setValue(seconds, this);
            gotoMarker.setValue(101, this);
        }

        @Override
        public final Model<TransportState> getPlayState()
        {
            return playState;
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
            return skipForwardState;
        }

        @Override
        public final Model<TransportState> getSkipBackState()
        {
            return skipBackState;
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

        /**
         * Maps a card state string to stateIndex. Any other string, such as "STOP", sets 0 and
         * also sends a name request for the session list.
         */
        private void onAction(String str, Object src)
        {
            switch(str)
            {
                case "PLAY":
                    stateIndex.setValue(1, src);
                    break;
                case "PPAUSE":
                    stateIndex.setValue(2, src);
                    break;
                case "REC":
                    stateIndex.setValue(3, src);
                    break;
                default:
                    stateIndex.setValue(0, src);
                    // trigger a name request for the sessions
                    Config cfg = new Config();
                    cfg.key = sessionList.name;
                    router.invokeAction("nr", cfg);
            }
        }

        @Override
        public final Model<String> getTrackTitle()
        {
            return null;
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
            return sessionLength;
        }

        @Override
        public final Model<Integer> getElapsedTime()
        {
            return elapsedTime;
        }

        @Override
        public final Model<Integer> getRemainingTime()
        {
            return stime;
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
        public final Track createConnection(MixerBase<?> mixer)
        {
            return null;
        }
        
        /**
         * Does nothing at index 0. Otherwise it lowers markerIndex by one, and through
         * IndexBinding gotoMarker receives the new one-based value.
         */
        private void stepBackward()
        {
            if(markerIndex.getValue() <= 0) return;
            markerIndex.setValue(markerIndex.getValue() - 1, this);
        }
        
        private void stepForward()
        {
            // The upper bound is markers - 1. With 4 markers the index stops at 3; with 0 markers
            // the bound is -1, so index 0 never advances.
            if(markerIndex.getValue() >= markers.getValue() - 1) return;
            markerIndex.setValue(markerIndex.getValue() + 1, this);
        }
        
        /**
         * Transport button codes: 0 stops, 1 toggles between play and pause based on the card
         * state, 2 starts recording unless the card is already recording, and 5 and 6 step through
         * markers. Other codes are ignored. Commands go out as strings on control.
         */
        @Override
        public final void setVolumeLevel(int val)
        {
            switch(val)
            {
                case 0:
                    control.setValue("STOP", this);
                    break;
                case 1:
                    if(state.getValue().equals("PLAY"))
                         control.setValue("PPAUSE", this);
                    else control.setValue("PLAY", this);
                    break;
                case 2:
                    if(!state.getValue().equals("REC"))
                        control.setValue("REC", this);
                    break;
                case 5:
                    stepBackward();
                    break;
                case 6:
                    stepForward();
                    break;
            }
        }

        @Override
        public final void dataChanged(Object val, Object src)
        {
            // state is the only model this card listens to, so val is the card state string.
            onAction((String)val, src);
        }
        
        public final void setSessionName(String name)
        {
            nameSession.setValue(name, this);
        }
        
        public final void deleteSession(int index)
        {
            // The control keys take one-based positions: deleting row 0 writes 1. deleteMarker and
            // editMarker below use the same offset.
            deleteSession.setValue(index + 1, this);
        }
        
        public final void deleteMarker(int index)
        {
            deleteMarker.setValue(index + 1, this);
        }
        
        public final void editMarker(int index)
        {
            editMarker.setValue(index + 1, this);
        }
    }

    /**
     * Link setting shared by both cards, stored as the string at "cards.wlive.$sdlink" with
     * default "IND".
     */
    public static final class LinkState
    {
        public Model<Boolean> linkEnabled;
        
        public LinkState(MixerSession session)
        {
            EventRouter router = session.getController();
            Model<String> m = session.adapterFactory.forString("cards.wlive.$sdlink", "IND");
            router.addHandler(m);
            
            // The ChoiceOption maps "IND" to index 0 and "PAR" to index 1. IntMatchBinding, built
            // with 1 and 0, turns that index into the boolean linkEnabled.
            linkEnabled = new IntMatchBinding(
                new ChoiceOption(m, new String[] { "IND", "PAR" }, (BaseScale) null), 1, 0);
        }
    }

    /**
     * Model that presents a one-based source as zero-based: fromSource subtracts one and toSource
     * adds one, so source value 1 reads as 0.
     */
    static final class IndexBinding extends DelegatingModel
    {
        private final Model<Integer> secondary;

        public IndexBinding(Model<Integer> primary, Model<Integer> secondary)
        {
            super(primary);
            this.secondary = secondary;
        }

        /**
         * Sets the primary through the delegating setter, then writes val + 1 to the secondary;
         * setting index 2 sends 3 to the secondary.
         */
        private void setIndex(Integer val, Object src)
        {
            super.setValue(val, src);
            secondary.setValue(increment(val), src);
        }

        private static Integer decrement(Integer i)
        {
            return i - 1;
        }

        private static Integer increment(Integer i)
        {
            return i + 1;
        }

        @Override
        public final Object fromSource(Object val)
        {
            return decrement((Integer)val);
        }

        @Override
        public final Object toSource(Object val)
        {
            return increment((Integer)val);
        }

        /**
         * Every set goes through setIndex, so each change also reaches the secondary model.
         */
        @Override
        public final void setValue(Object val, Object src)
        {
            setIndex((Integer)val, src);
        }
    }
}
