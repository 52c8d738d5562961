/*
 * Turns a preset slot into its display name; PresetManager does this by the slot's channel.
 */
package blob.show;

public interface PresetNamer {
    String nameOf(PresetManager.PresetSlot slot);
}
