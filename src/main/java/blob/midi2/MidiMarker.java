/*
 * Empty marker interface; it declares no methods and adds no behavior.
 */
package blob.midi2;

public interface MidiMarker {}
