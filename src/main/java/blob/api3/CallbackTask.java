/*
 * Runs a blocking Work on the session engine's executor and reports its outcome to a Callback. run
 * calls onStart, then the work, then onFinish before exactly one of success, onIoError,
 * onInterrupted or onApiError. An unchecked exception skips both onFinish and every reporter.
 */
package blob.api3;

import java.io.IOException;

public final class CallbackTask<T> implements Runnable {

    private final Work<T> work;
    private final Callback<T> callback;

    private CallbackTask(Work<T> work, Callback<T> callback) {
        this.work = work;
        this.callback = callback;
    }

    public static <T> void submit(Work<T> work, Callback<T> callback) {
        blob.session5.SessionManager.engine.getExecutor().execute(new CallbackTask<>(work, callback));
    }

    @Override public final void run() {
        callback.onStart();
        T result;
        try {
            result = work.run();
        } catch (IOException e) {
            callback.onFinish();
            callback.onIoError(e);
            return;
        } catch (InterruptedException e) {
            callback.onFinish();
            callback.onInterrupted();
            return;
        } catch (ApiException e) {
            callback.onFinish();
            callback.onApiError(e);
            return;
        }
        callback.onFinish();
        callback.success(result);
    }

    public interface Work<T> {
        T run() throws ApiException, IOException, InterruptedException;
    }

    public interface Callback<T> {

        default void onStart() { }
        default void onFinish() { }

        /**
         * By default all three error hooks fall through to onError, so overriding onError alone
         * covers every reported failure.
         */
        default void onError() { }
        void success(T result);

        default void onIoError(IOException e) {
            onError();
        }

        default void onApiError(ApiException e) {
            onError();
        }

        default void onInterrupted() { onError(); }

    }

}
