/*
 * A base class for recorder option selectors whose ButtonGroup is usable only while the recorder's
 * state model holds 0. attach stores the recorder, subscribes to its state and applies the current
 * value. Each later state change re-activates or deactivates the buttons through updateInUse.
 * Clicks made while the state is not 0 log a message.
 */
package blob.sdcard;

import blob.buttons.ButtonGroup;
import blob.log3.Log;
import blob.model3.DataListener;
import blob.widget3.ActorPanel;
import blob.recorder.Recorder;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

public abstract class SdCardControl extends ActorPanel implements ClickListener, DataListener {

    protected Recorder project;

    protected final ButtonGroup lockIndicator = new ButtonGroup(screenMgr);
    private boolean inUse;

    public SdCardControl(ScreenManager screen) {
        super(screen);
    }

    public void attach(Recorder home) {
        project = home;
        project.state.addListener(this);
        lockIndicator.onSelected(this);
        updateInUse(home.state.getValue());
    }

    @Override public final void dispose() {
        super.dispose();
        // project is null if attach was never called, and then there is nothing to unsubscribe.
        if (project != null) project.state.removeListener(this);
    }

    private void updateInUse(Integer value) {
        // Example: state 0 makes inUse true and activates every button. Any other value, such as
        // 2, deactivates them.
        inUse = value == 0;
        lockIndicator.setAllActive(inUse);
    }

    @Override public void onClick(int index) {
        if (!inUse) Log.log(screenMgr, "Can't change - SD-Card is in use", 0);
    }

    @Override public void dataChanged(Object data, Object caller) {
        updateInUse((Integer) data);
    }
}
