/*
 * A no-argument action with no result, run through call.
 */
package blob.settings3;

public interface Callback {
    void call();
}
