package blob.payload;

/**
 * Type tag for message payloads.
 * */
public interface Payload {
}
