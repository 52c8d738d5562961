/*
 * Control tied to the recorder found through the console's locator, acting as a label showing
 * session data or as a transport button. mode 0 picks labels (element 0 title, 1 elapsed time, 2
 * remaining time) and mode 1 picks buttons (0 stop, 1 play, 2 record, 3 add marker). onStart uses
 * mode and element to subscribe listeners or bind the dispatcher, getValueText reads the
 * subscribed values, and onStop undoes this and drops the recorder. mode and element are stored
 * under the "type" and "src" config keys.
 */
package blob.mixer24;

import blob.base2.IntMatchBinding;
import blob.settings3.ItemList;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.binding4.BooleanControl;
import blob.format.Formats;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.recorder.Recorder;
import blob.recorder.SessionNameModel;
import blob.player2.TransportState;

public final class XLiveControl extends Control implements DataListener {
    /**
     * The dispatcher carries the button state; onStart binds it only in button mode.
     */
    private final BooleanControl dispatcher = new BooleanControl(this);

    public XLiveControl(ServiceContext serviceContext) {
        super("xLive", serviceContext);
    }

    private int mode = 0;
    private int element = 0;

    @Override
    public final String getDefaultLabel() {
        if (mode == 0) {
            switch (this.element) {
                default:
                    return "";
                case 0:
                    return "Title";
                case 1:
                    return "ETime";
                case 2:
                    return "RTime";
            }
        } else {
            switch (this.element) {
                default:
                    return "";
                case 0:
                    return "Stop";
                case 1:
                    return "Play";
                case 2:
                    return "Rec";
                case 3:
                    return "Add Mark";

            }
        }
    }

    private Recorder liveSession;

    @Override
    public final String getValueText() {
        // Text is empty with no recorder, in button mode or for an unknown element; the title
        // comes from the session-name model built in onStart.
        if (this.liveSession == null) {
            return "";
        } else if (this.mode == 0) {
            switch (this.element) {
                default:
                    return "";
                case 0:
                    return this.titleBinding.getSessionName();
                case 1:
                    return Formats.formatDurationMillis(this.liveSession.elapsedSeconds.getValue());
                case 2:
                    return Formats.formatDurationMillis(this.liveSession.remainingTime.getValue());
            }
        }

        return "";
    }

    private SessionNameModel titleBinding;
    private Model<TransportState> pendingData;

    @Override
    public final void onStart() {
        // With no recorder registered, onStart returns before subscribing, binding or calling
        // super.onStart, so getValueText stays empty.
        this.liveSession = context.getConsole().locator.get(Recorder.class);

        if (this.liveSession == null) {
            return;
        }

        if (this.mode == 0) {
            // Label mode subscribes to the value it shows so each change fires a refresh; the
            // title uses its own SessionNameModel and inner listener, while the times use this
            // control as listener.
            switch (this.element) {
                default:
                    break;
                case 0:
                    this.titleBinding = new SessionNameModel(this.liveSession);
                    this.titleBinding.addListener(new TitleListener());
                    break;
                case 1:
                    this.liveSession.elapsedSeconds.addListener(this);
                    break;
                case 2:
                    this.liveSession.remainingTime.addListener(this);
                    break;
            }

            super.onStart();

            return;
        }

        // Stop and record light when the recorder state equals 0 or 3; play follows playState
        // through the transport adapter; marker binds the recorder's addMarker directly.
        switch (this.element) {
            default:
                break;
            case 0:
                dispatcher.bind(new IntMatchBinding(this.liveSession.state, 0));
                break;
            case 1:
                this.pendingData = this.liveSession.playState;
                dispatcher.bind(TransportState.createAdapter(this.pendingData));
                break;
            case 2:
                dispatcher.bind(new IntMatchBinding(this.liveSession.state, 3));
                break;
            case 3:
                dispatcher.bind(this.liveSession.addMarker);
                break;
        }

        super.onStart();
    }

    @Override
    public final void onStop() {
        dispatcher.unbind();
        super.onStop();

        // The title model is dropped and this control is removed from both time models whatever
        // the element, so a later onStart starts afresh.
        if (titleBinding != null) {
            titleBinding.removeAllListeners();
            titleBinding = null;
        }

        if (this.liveSession == null) {
            return;
        }

        this.liveSession.remainingTime.removeListener(this);
        this.liveSession.elapsedSeconds.removeListener(this);

        this.liveSession = null;
    }

    private void refresh(Object source) {
        // Both refresh paths send the same notification, carrying the event's source.
        notifyListeners(false, true, false, source, 0);
    }

    final class TitleListener implements DataListener {
        private TitleListener() {}

        private void refreshTitle(Object source) {
            notifyListeners(false, true, false, source, 0);
        }

        @Override
        public final void dataChanged(Object sender, Object source) {
            // The cast requires the title model to report a String sender, or a ClassCastException
            // is thrown.
            String data = (String) sender;
            this.refreshTitle(source);
        }
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        final ItemList<MenuNode> ret = super.createResults();

        // Menu values match getDefaultLabel: "type" 0 or 1 picks labels or buttons and "src" the
        // element; buttons list Play before Stop but keep their numbers.
        ret.add(MenuNode.create("X-Live")
                .setKey("type")
                .add(MenuNode.create("Labels").setValue(0).setKey("src")
                                .add(MenuNode.create("Title").setValue(0).setFlag(0))
                                .add(MenuNode.create("Elapsed Time").setValue(1).setFlag(0))
                                .add(MenuNode.create("Remaining Time").setValue(2).setFlag(0))
                )
                .add(MenuNode.create("Buttons").setValue(1).setKey("src")
                                .add(MenuNode.create("Play").setValue(1).setFlag(1))
                                .add(MenuNode.create("Stop").setValue(0).setFlag(1))
                                .add(MenuNode.create("Rec").setValue(2).setFlag(1))
                                .add(MenuNode.create("Mark").setValue(3).setFlag(1))

                )
        );

        return ret;
    }

    @Override
    public final void writeConfig(JsonObject obj) {
        obj.putInt("type", this.mode);
        obj.putInt("src", this.element);
    }

    @Override
    public final void readConfig(JsonObject obj, boolean b) {
        // Missing keys keep the current values; changes apply at the next onStart, where listeners
        // and bindings are made.
        this.mode = obj.getInt("type", this.mode);
        this.element = obj.getInt("src", this.element);
    }

    @Override
    public final void step(int delta) {

    }

    @Override
    public final boolean applyTrigger(boolean on, Object source) {
        // The caller's source is replaced by this control, and false is returned whatever happens.
        dispatcher.trigger(on, this);
        return false;
    }

    @Override
    public final float getNormalizedValue() {
        return dispatcher.getNormalizedValue();
    }

    @Override
    public final boolean isOn() {
        return dispatcher.isOn();
    }

    @Override
    public final void toggle(Object source) {
        dispatcher.toggle(this);
    }

    @Override
    public final void applyNormalized(float value, Object source) {

    }

    @Override
    public final void dataChanged(Object target, Object source) {
        // The cast means the elapsed and remaining models must deliver an Integer sender.
        final Integer n = (Integer) target;
        this.refresh(source);
    }

}
