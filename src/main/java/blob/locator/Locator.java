package blob.locator;

/**
 * Looks up shared services by the name in their Singleton annotation rather than by class.
 */
public interface Locator {
    void register(Object obj);

    <T> T get(Class<T> cls);

    <T, X extends T> T getAs(Class<X> cls, Class<T> cls2);

    /** The service registered under the given Singleton name, or null. */
    Object getByName(String name);

    /** Same as getByName. */
    default Object get(String name) {
        return getByName(name);
    }

    /** Same as getByName. */
    default Object lookup(String name) {
        return getByName(name);
    }

    /** Same as register. */
    default void add(Object obj) {
        register(obj);
    }

    /** Same as get. */
    default <T> T find(Class<T> cls) {
        return get(cls);
    }

    /** Same as get. */
    default <T> T lookup(Class<T> cls) {
        return get(cls);
    }

    /** Same as get (the names the device routers and metering processors use). */
    default <T> T findService(Class<T> cls) {
        return get(cls);
    }

    default <T> T getService(Class<T> cls) {
        return get(cls);
    }
}
