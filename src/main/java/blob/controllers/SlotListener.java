package blob.controllers;

import blob.device.MidiDevice2;

/**
 * Midi controller slot listener
 */
public interface SlotListener {
    /**
     * Receives the added slot.
     */
    void onSlotAdded(MidiDevice2 slot);

    /**
     * Receives the removed slot.
     */
    void onSlotRemoved(MidiDevice2 slot);
}
