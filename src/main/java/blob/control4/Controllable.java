/*
 * Operations every control binding supports: reading the value as normalized or raw, and changing
 * it by toggle, step, trigger or an applied value.
 */
package blob.control4;

public interface Controllable {
    float getNormalizedValue();

    float getValue();

    boolean isOn();

    void toggle(Object src);
    /**
     * Takes a signed step count. NumericControl moves by that many step sizes, while several
     * bindings ignore it.
     */
    void step(int wheelUpDown);
    boolean trigger(boolean value, Object src);
    void applyNormalized(float value, Object src);

    void applyValue(float value, Object src);

    default void onUpdate() {}
}
