/*
 * Entry point to the platform MIDI layer: lists top-level sources and destinations by index,
 * creates byte, word-based and output ports, resolves objects by numeric id, and runs an event
 * loop that MidiManager starts and stops.
 */
package blob.midi2;

public interface MidiDriver {

    int getNumberOfSources();
    
    int getNumberOfDestinations();
    
    Endpoint getSource(int index);
    
    Endpoint getDestination(int index);
    
    MidiPortHandle<?> createInputPort(String name, InputBytesListener recv);
    
    MidiPortHandle<?> createInputPortV2(String name, InputIntsListener recv);
    
    MidiPortHandle<?> createOutputPort(String name);
    
    MidiObject midiFindObjectById(int uid);
    
    void startEventLoop();
    
    void stopEventLoop();
    
}
