package blob.util2;

import blob.util.Action.Action1;
import blob.util.Supplier.Function2;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that is completed later, often on another thread; callbacks added before completion run
 * when it completes, callbacks added after run at once.
 */
public class Promise<T> {
    private final List<Action1<T>> callbacks = new ArrayList<>();
    private boolean done;
    private T value;

    public static <T> Promise<T> resolved(T value) {
        Promise<T> p = new Promise<>();
        p.complete(value);
        return p;
    }

    /**
     * Stores the value and runs the waiting callbacks; a second completion is ignored.
     */
    public final void complete(T value) {
        List<Action1<T>> run;
        synchronized (this) {
            if (done) return;
            this.value = value;
            done = true;
            run = new ArrayList<>(callbacks);
            callbacks.clear();
            notifyAll();
        }
        for (Action1<T> cb : run)
            cb.exec(value);
    }

    public final void onComplete(Action1<T> callback) {
        T v;
        synchronized (this) {
            if (!done) {
                callbacks.add(callback);
                return;
            }
            v = value;
        }
        callback.exec(v);
    }

    /**
     * A promise of the same value that completes after the callback has run.
     */
    public final Promise<T> then(Action1<T> callback) {
        Promise<T> next = new Promise<>();
        onComplete(v -> {
            callback.exec(v);
            next.complete(v);
        });
        return next;
    }

    /**
     * A promise that completes with the promise that the function returns for this value.
     */
    public final <R> Promise<R> then(Function2<Promise<R>, T> next) {
        Promise<R> out = new Promise<>();
        onComplete(v -> next.get(v).onComplete(out::complete));
        return out;
    }

    /**
     * Lets the promise run on its own, without the caller waiting for it: the work was queued when
     * the promise was made, so this only hands the promise back.
     */
    public final Promise<T> start() {
        return this;
    }

    /**
     * Blocks the calling thread until the value is there.
     */
    public final T await() {
        synchronized (this) {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return value;
                }
            }
            return value;
        }
    }

    /**
     * Collects several promises into one result that completes when all of them have.
     */
    public static class Builder<T> {
        private final List<Promise<T>> parts = new ArrayList<>();

        public final Builder<T> add(Promise<T> part) {
            parts.add(part);
            return this;
        }

        public final Result<T> build() {
            Result<T> result = new Result<>(parts.size());
            for (int i = 0; i < parts.size(); i++) {
                final int index = i;
                parts.get(i).onComplete(v -> result.set(index, v));
            }
            if (parts.isEmpty())
                result.complete(result.values);
            return result;
        }
    }

    /**
     * The values of several promises, in the order they were added.
     */
    public static class Result<T> extends Promise<List<T>> {
        private final List<T> values;
        private int missing;

        Result(int count) {
            values = new ArrayList<>(count);
            for (int i = 0; i < count; i++) values.add(null);
            missing = count;
        }

        private void set(int index, T v) {
            boolean last;
            synchronized (values) {
                values.set(index, v);
                last = --missing == 0;
            }
            if (last) complete(values);
        }
    }
}
