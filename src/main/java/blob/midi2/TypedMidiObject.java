package blob.midi2;

/**
 * A MIDI object found by its unique id, with its object type.
 */
public interface TypedMidiObject {
	int getType();

	/** The object as an endpoint; the type is not checked. */
	Endpoint asEndpoint();
}
