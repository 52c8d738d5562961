/*
 * Callbacks StreamDecoder fires for each decoded frame; only onData carries the message.
 */
package blob.protocol3;

public interface Listener {
    void onReady();

    void onPong();

    void onHandshake();

    void onData(DataMessage m);
}
