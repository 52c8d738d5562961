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
}
