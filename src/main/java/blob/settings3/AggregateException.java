/*
 * Collects failures, each pairing a Bundle key with its Throwable, under one exception whose
 * message is that of the first recorded cause.
 */
package blob.settings3;

import blob.errors.BaseException;
import blob.bundles.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AggregateException extends BaseException {
    public final List<Failure> causes = new ArrayList<>();


    @Override
    public final String getMessage() {
        // An empty causes list gives an empty message; otherwise only the first cause's message is
        // reported, and the rest stay reachable through the list.
        Iterator<Failure> iterator;
        if ((iterator = causes.iterator()).hasNext())
            return iterator.next().error.getMessage();
        else return "";
    }


    public static final class Failure {
        public final Bundle key;
        public final Throwable error;

        public Failure(Bundle key, Throwable error) {
            this.key = key;
            this.error = error;
        }
    }
}
