/*
 * Exposes a processing value of type T through one getter.
 */
package blob.effect7;

public interface Processing<T> {
    T getProcessing();
}
