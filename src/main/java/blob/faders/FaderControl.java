package blob.faders;

import blob.model3.Model;

/**
 * The fader of a channel strip as tools move it from outside the views (the theme screenshots):
 * the bound channel's fader level, moved by position.
 */
public final class FaderControl {
    private final Model<Float> level;

    public FaderControl(Model<Float> level) {
        this.level = level;
    }

    /** Moves the fader to a position 0..1 (0 is the bottom), through the level's scale. */
    public void setValue(float position) {
        this.level.setValue(this.level.getInfo().fractionToValue(position), this);
    }

    /** The fader's position 0..1. */
    public float getValue() {
        return this.level.getInfo().valueToFraction(this.level.getValue());
    }
}
