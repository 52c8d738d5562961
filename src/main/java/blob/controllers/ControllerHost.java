package blob.controllers;

import blob.device.MidiForwarder;
import blob.device.MidiSender;

import java.util.Collection;

/**
 * A source of MIDI controllers and slots that can be started and stopped.
 */
public interface ControllerHost {
    /**
     * Starts this host
     */
    void startHost();

    /**
     * Stops this host
     */
    void stop();

    /**
     * Gets the controllers of this host
     *
     * @return controllers
     */
    Collection<MidiForwarder> getControllers();

    /**
     * Get the slots that are available.
     *
     * @return MIDI slots
     */
    Collection<MidiSender<?>> getSlots();
}
