/*
 * Preset entry as the managers see it; it names itself through the PresetManager it is bound to.
 */
package blob.show;

public interface Slot {
    int index();

    String label();

    boolean enabled();

    int channel();

    int kind();

    String describe();

    void bind(PresetManager presets);
}
