/*
 * A callback with one execute method, plus a nested implementation that does nothing.
 */
package blob.callbacks;

public interface Callback {
    final class NoOpCallback implements Callback {
        @Override
        public final void execute() {

        }
    }

    void execute();
}
