/*
 * Yields one float per call; assigners read it as an ordered stream.
 */
package blob.automation;

public interface ValueSource {

    float getValue();
}
