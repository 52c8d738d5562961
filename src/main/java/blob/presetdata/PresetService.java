package blob.presetdata;

import blob.observable.ObservableList;

/**
 * The mixer's preset library: the categories, the presets, and saving, overwriting, deleting and
 * loading a preset for a channel.
 */
public interface PresetService {

    PresetCategory[] getCategories();

    ObservableList<Preset> getPresets();

    /** Saves the channel's current settings as a new preset of the category under the name. */
    void savePreset(byte channel, byte category, String name);

    void overwritePreset(Preset preset, int channel);

    void deletePreset(Preset preset);

    void loadPreset(Preset preset, byte channel);
}
