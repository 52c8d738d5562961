/*
 * Playback position slider: updateRatio shows elapsed time over the absolute total, and a drag
 * adds slider deltas to ratio until release seeks the player to that fraction. Model updates are
 * ignored while dragging so they cannot overwrite the dragged position. The value label shows
 * elapsed time and the title label shows signed remaining time.
 */
package blob.mixer4;

public final class DragSlider extends blob.slider.SplitSlider {

    /**
     * Recomputes the ratio whenever the total or elapsed model changes; the new value itself is
     * not used.
     */
    final class RangeListener implements blob.model3.DataListener {
        private RangeListener() {
        }

        @Override
        public final void dataChanged(Object newValue, Object oldValue) {
            Integer value = (Integer) newValue;
            updateRatio();
        }
    }

     private blob.model3.Model<Integer> startSource;
     private blob.model3.Model<Integer> endSource;
    private final RangeListener rangeListener = new RangeListener();
    private blob.player2.PlaybackSource playbackSource;
    /** The position shown: elapsed over the absolute total, set by updateRatio and moved by drags. */
    private float ratio;
    /** The range the dragged position is kept in (set in the constructor). */
    private final DragRange dragTracker = new DragRange();

    /** A range a dragged position is clamped to. */
    static final class DragRange {
        float min = 0f, max = 1f;

        float clamp(float v) {
            return Math.max(min, Math.min(max, v));
        }
    }

    public DragSlider(blob.screen2.ScreenManager sm) {
        super(sm);
        // With a floor above 0, a drag never ends exactly at the start; clamp(-0.2) gives 0.001.
        dragTracker.min = 0.001f;
        valueLabel.setFontSize(blob.atlas.ControlPanel.SIZE_MINI);
        titleLabel.setFontSize(blob.atlas.ControlPanel.SIZE_MINI);
        position.x = -1.0f;
        dragTracker.max = 1.0f;
    }

    /**
     * If either time model is missing, the slider hides and attaches no listeners or labels.
     */
    public final void bind(blob.player2.PlayerDevice state) {
        this.playbackSource = state;
        startSource = state.getTotalTime();
        endSource = state.getElapsedTime();
        if (this.startSource == null || this.endSource == null) {
            setVisible(false);
            return;
        }
        this.startSource.addListener(this.rangeListener);
        this.endSource.addListener(this.rangeListener);
        valueLabel.setDataSource(new blob.base2.IntegerText(endSource));
        blob.widget2.Label label = this.titleLabel;
        blob.base2.IntegerText text = new blob.base2.IntegerText(state.getRemainingTime());
        text.showSign = true;
        label.setDataSource(text);
        updateRatio();
        setVisible(true);
    }

    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
    }

    /**
     * Example: a total of -240 and an elapsed time of 60 give ratio 60 / 240 = 0.25. A zero total
     * shows 0 instead of dividing by zero.
     */
    protected final void updateRatio() {
        if (isDragging()) {
            return;
        }
        float left = Math.abs(startSource.getValue().intValue());
        if (left == 0.0f) {
            ratio = 0.0f;
            applyValue(0.0f);
            return;
        }
        float v = endSource.getValue().intValue() / left;
        ratio = v;
        applyValue(v);
    }

    @Override
    public final boolean touchDown(float gx, float gy, int pointer) {
        // A drag starts only when the player is ready; otherwise the touch is not taken.
        if (!playbackSource.isReady()) {
            return false;
        }
        setDragging(true);
        touchHandler.begin(gx, gy, pointer);
        return true;
    }

    @Override
    public final void touchDragged(float gx, float gy) {
        if (!isDragging()) {
            return;
        }
        touchHandler.hitTest(gx, gy);
    }

    @Override
    public final void touchUp(float gx, float gy, int pointer) {
        if (!isDragging()) {
            return;
        }
        touchHandler.release();
        // The seek target is the truncated fraction of the absolute total, so ratio 0.5 of 240
        // gives 120.
        int start = Math.abs(startSource.getValue());
        start = (int) (start * ratio);
        playbackSource.setActive(start);
        setDragging(false);
    }

    /**
     * Adds each delta to ratio instead of replacing it, so dragging moves the position relative to
     * where it was.
     */
    @Override
    public final void onValueChanged(float value) {
        ratio += value;
        ratio = dragTracker.clamp(ratio);
        applyValue(ratio);
    }

}
