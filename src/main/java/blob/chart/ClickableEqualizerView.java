/*
 * Shows a compact equalizer view with 30 points that works as one button. Touch press, drag and
 * release go to a TouchButton, which performs the hit test. When that TouchButton reports a click,
 * the view passes the index last stored by onSelect to the listener from setClickListener, if one
 * is set.
 */
package blob.chart;

import blob.channels2.SendCallbacks;
import blob.gesture.TouchButton;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.rta.FrequencyAxisView;
import blob.track.Track;
import blob.ui.ClickListener;

public final class ClickableEqualizerView extends EqualizerView implements ClickListener, SendCallbacks {

    private ClickListener listener;

    /**
     * Holds the most recent index from onSelect. A click always reports this value, not the id
     * that the TouchButton passes in.
     */
    private int pendingIndex;

    private final TouchButton touchHelper = new TouchButton(this, this, null);

    public ClickableEqualizerView(ScreenManager screen, FrequencyAxisView switchModes, MixerBase<?> meters) {
        super(screen, switchModes, false, 30, meters.model.colorKeys);
    }

    @Override public final void onSelect(int index) {
        pendingIndex = index;
    }

    @Override public final void setClickListener(ClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public final void bind(Track track, MixerBase<?> meters) {
        setData(track.createSplitter(), meters.meters);
    }

    @Override public final boolean touchDown(float x, float y, int pointer) {
        touchHelper.press();
        // Every touch-down is consumed, so drags and releases keep coming to this view.
        return true;
    }

    @Override public final void touchDragged(float x, float y) {
        touchHelper.hitTest(x, y);
    }

    @Override public final void touchUp(float x, float y, int pointer) {
        touchHelper.release();
    }

    @Override public final void onClick(int id) {
        if (listener != null)
            listener.onClick(pendingIndex);
    }
}
