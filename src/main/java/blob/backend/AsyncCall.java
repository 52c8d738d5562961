package blob.backend;

import blob.api3.ApiException;

import java.io.IOException;

/**
 * A request to the cloud backend that runs off the UI thread; its {@link Callback} hears the
 * result.
 */
public interface AsyncCall<T> {
    T call() throws ApiException, IOException;

    /**
     * Receives the result of a successful call.
     */
    interface Callback<T> {
        void success(T object);

        /**
         * Runs after success; a callback that must clean up once the call has worked overrides it.
         */
        default void onDone() {
        }
    }
}
