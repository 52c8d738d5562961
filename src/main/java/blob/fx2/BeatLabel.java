/*
 * Shows a float model's value as a two-line label: the scale-formatted value, then a tempo figure
 * with a " bpm" suffix. bind attaches the model, registers this as its listener and writes the
 * first text, and each later dataChanged rewrites it. In timed mode a blink timer watches the same
 * model and toggles the button's enabled state through setBlink. dispose undoes what bind set up.
 */
package blob.fx2;

import blob.buttons.ActionButton;
import blob.scale.BaseScale;
import blob.rhythm.TempoMath;
import blob.format.Formats;
import blob.fader2.BlinkTarget;
import blob.fader2.BlinkTimer;
import blob.fader2.ValueRelay;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * Button that displays BPM for a time-based parameter.
 */
public class BeatLabel extends ActionButton implements DataListener, BlinkTarget {

    private boolean timed;
    private final BlinkTimer blinkTimer = new BlinkTimer();
    final ValueRelay relay = new ValueRelay();

    private Model<Float> model;
    private boolean locked = false;

    public BeatLabel(ScreenManager sm, boolean timedMode) {
        super(sm, "", 0);

        this.timed = timedMode;

        blinkTimer.target = this;
    }

    public final void bind(Model<Float> v) {
        this.model = v;

        if (timed) {
            blinkTimer.bindSource(v);
        }

        // The relay is bound before refreshText because formatValue reads the relay's curve.
        relay.bind(v);
        v.addListener(this);
        refreshText(v.getValue());
    }

    @Override
    public void dispose() {
        if (timed) {
            blinkTimer.reset();
        }

        // Nulling the model makes a repeated dispose skip the listener removal.
        if (model != null) {
            model.removeListener(this);
            model = null;
        }
    }

    @Override
    public final void setBlink(boolean active) {
        updateEnabled(active);
    }

    private void refreshText(Float value) {
        String text = formatValue(value);
        setLabelText(text);
    }

    protected String formatValue(float normalizedValue) {
        BaseScale scale = relay.curve;
        float fraction = scale.valueToFraction(normalizedValue);
        String display = scale.formatValue(fraction);

        float rawValue = scale.toDisplay(normalizedValue);
        // The display value goes through noteDurationMs with 4.0 as the second argument, and the
        // result is rounded to zero decimals.
        String bpmText = Formats.formatDecimal(TempoMath.noteDurationMs(rawValue, 4.0f), 0, false) + " bpm";

        return display + "\n" + bpmText;
    }

    @Override
    public final boolean touchDown(float stageX, float stageY, int button) {
        if (locked) return false;

        relay.listener.update();
        return true;
    }

    @Override
    public void dataChanged(Object key, Object source) {
        refreshText((Float) key);
    }

}
