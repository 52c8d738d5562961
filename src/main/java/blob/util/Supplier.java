/*
 * Zero-, one- and two-argument functional interfaces; Function2 backs the helpers' predicates and
 * mappers.
 */
package blob.util;

public interface Supplier<T> {
    T get();

    interface Function2<RETURN, PARAM> {
        RETURN get(PARAM v);
    }

    interface BiFunction<T, A, B> {
        T get(A a, B b);
    }
}
