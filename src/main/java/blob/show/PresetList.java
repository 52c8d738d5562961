/*
 * Preset library whose presets sit in an observable list and can be named, saved to a position or
 * cleared.
 */
package blob.show;

import blob.observable.ObservableList;

public interface PresetList extends PresetLibrary {
    ObservableList<Slot> presets();

    void setName(int channelId, int kind, String name);

    void setSlot(Slot slot, int index);

    void clearSlot(Slot slot);
}
