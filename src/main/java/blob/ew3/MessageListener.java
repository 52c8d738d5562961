package blob.ew3;

import blob.devson.DevsonArray;

/**
 * Receiver-side callback for one decoded OSC message. {@link
 * MessageCodec#decode(byte[], int, ReceiverDevice)} walks the incoming
 * JSON tree depth-first and dispatches every leaf as a flat
 * slash-separated {@code path} plus the JSON array of arguments
 * carried at that path.
 */
public interface MessageListener {

    /**
     * Called once per leaf, in tree order, with the full flattened path.
     */
    void onMessage(String path, DevsonArray params);

}
