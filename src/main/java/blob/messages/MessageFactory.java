/*
 * Creates a Message for a one-byte kind code; MessageRegistry implements it.
 */
package blob.messages;

public interface MessageFactory {
    Message create(byte kind);
}
