/*
 * Receives one value; ExpiringCache passes each evicted entry to it.
 */
package blob.timeout;

public interface Sink<T> {
    public void accept(T a);
}
