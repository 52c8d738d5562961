/*
 * Callbacks for slots (MIDI senders) and controllers (MIDI forwarders) being added to or removed
 * from a collection.
 */
package blob.controllers;

import blob.device.MidiForwarder;
import blob.device.MidiSender;

/**
 * Controller list listener
 */
public interface CollectionListener {
    void onSlotAdded(MidiSender<?> slot);

    void onControllerAdded(MidiForwarder controller);

    void onControllerRemoved(MidiForwarder controller);

    void onSlotRemoved(MidiSender<?> slot);
}
