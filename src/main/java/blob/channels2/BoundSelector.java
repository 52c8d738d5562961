/*
 * Wraps a mode slider so it follows a gain model, a send slot and a track, and keeps its own
 * visibility in step with the slider's. bind stores all three, swaps the GuardedLogger registered
 * on the slot's track host for one that reports back to this selector, and refreshes.
 * onValueChanged, the ChangeListener callback handed to that logger, rebinds the slider to the
 * slot's pan model. It tells the listener when the visibility changed. While pinned, the slider is
 * forced hidden on every refresh.
 */
package blob.channels2;

import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.settings.KnobSettings;
import blob.model3.Model;
import blob.widget3.ValueListener;
import blob.screen2.ScreenManager;
import blob.sends.SendSlot;
import blob.slider.ModeSlider;
import blob.track.Track;
import blob.paramlisten.GuardedLogger;
import blob.ui.tabs.DelegatingWidget;

public final class BoundSelector extends DelegatingWidget<ModeSlider> implements ChangeListener {

    public BoundSelector(ScreenManager screenMgr) {
        super(screenMgr, new ModeSlider(screenMgr));
    }

    private boolean pinned;

    /**
     * Pinning hides the selector at once only if it is currently enabled; a later refresh keeps
     * the wrapped slider hidden for as long as pinned stays true.
     */
    public final void setActive(boolean v) {
        pinned = v;
        if(v && enabled) {
            setVisible(false);
        }
    }

    public final void onSelected(KnobSettings style) {
        wrapped.setSoundSet(style);
    }

    private Model<Float> gain;
    private SendSlot channel;
    private Track track;

    public final void bind(Model<Float> gain, SendSlot channel, Track track) {
        this.gain = gain;
        this.track = track;
        this.channel = channel;
        // The old logger is unregistered before it is replaced, so a rebind leaves at most one
        // registration per selector; a null slot leaves no logger at all.
        if(meter != null) {
            meter.unregister();
            meter = null;
        }
        if(channel != null) {
            meter = new GuardedLogger(channel, this);
            meter.register(track.host);
        }
        refresh();
    }

    private GuardedLogger meter;

    @Override
    public final void dispose() {
        super.dispose();
        if(meter != null) {
            meter.unregister();
        }
    }

    @Override
    public final void onValueChanged(Node2 node2, String tag, Object value) {
        // From here on the slider follows the slot's pan model rather than the gain model passed
        // to bind.
        wrapped.dispose();
        gain = channel.pan;

        // The slider's visibility is read before the refresh, so a change made by refresh() is
        // reported to the listener with the new enabled state.
        boolean vis = wrapped.isVisible();
        refresh();
        if(vis != enabled && listener != null) {
            listener.onChanged(enabled);
        }
    }

    private void refresh() {
        // The order matters: bind first, then force hidden if pinned, then copy the slider's final
        // visibility to this selector.
        wrapped.bind(gain, track);
        if(pinned) {
            wrapped.setVisible(false);
        }
        setVisible(wrapped.isVisible());
    }

    public ValueListener listener;
}
