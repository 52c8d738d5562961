/*
 * Float control that pulses its on state while its bound model asks for blinking. Binding hands
 * the model to a BlinkTimer, which calls setBlink from its own thread. Unbinding stops the timer
 * before the base class unbinds.
 */
package blob.fader2;

import blob.channel3.EffectRack;
import blob.binding4.SyncFloatControl;
import blob.model3.Model;

/**
 * Control that supports blinking for tap delay.
 */
public final class TapBlinkFader extends SyncFloatControl implements BlinkTarget {

    private boolean blinkPending;
    private final BlinkTimer blinker = new BlinkTimer();

    public TapBlinkFader(EffectRack midiOut) {
        super(midiOut);
        blinker.target = this;
    }

    @Override
    public final boolean isOn() {
        if (!blinker.isActive()) return super.isOn();
        // The XOR flips the pulse when output is inverted.
        return control.isInvertOutput() ^ blinkPending;
    }

    @Override
    public final void bind(Model<Float> value) {
        super.bind(value);
        blinker.bindSource(value);
    }

    @Override
    public final void unbind() {
        blinker.reset();
        super.unbind();
    }

    @Override
    public final void setBlink(boolean on) {
        blinkPending = on;
        control.notifyListeners(true, false, false, this, 1);
    }
}
