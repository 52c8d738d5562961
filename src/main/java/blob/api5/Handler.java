/*
 * Declares a callback that takes two int arguments and may throw a TimeoutException.
 */
package blob.api5;

import java.util.concurrent.TimeoutException;

public interface Handler {
    void handle(int x, int y) throws TimeoutException;
}
