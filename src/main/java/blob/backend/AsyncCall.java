package blob.backend;

import blob.api3.CallbackTask;

import java.io.IOException;

/**
 * A request to the cloud backend that runs off the UI thread (through {@link CallbackTask}); its
 * {@link Callback} hears the progress and the result.
 */
public final class AsyncCall {
    private AsyncCall() {
    }

    public static <T> void execute(Request<T> request, Callback<T> callback) {
        CallbackTask.submit(request, callback);
    }

    /**
     * The work of one call.
     */
    public interface Request<T> extends CallbackTask.Work<T> {
    }

    /**
     * CallbackTask's callback under the names the account calls use: onStop after the call ended,
     * onNetworkError, onCancel when the call was interrupted, onDone after success.
     */
    public interface Callback<T> extends CallbackTask.Callback<T> {
        default void onStop() {
        }

        @Override
        default void onFinish() {
            onStop();
        }

        default void onNetworkError(IOException error) {
            onError();
        }

        @Override
        default void onIoError(IOException e) {
            onNetworkError(e);
        }

        default void onCancel() {
            onError();
        }

        @Override
        default void onInterrupted() {
            onCancel();
        }

        /**
         * Runs after success; a callback that must clean up once the call has worked overrides it.
         */
        default void onDone() {
        }
    }
}
