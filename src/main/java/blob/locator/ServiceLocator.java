/*
 * Holds one service per name, where the name comes from a Singleton annotation found on the class,
 * on its interfaces or on a superclass. register stores the object under that name and replaces
 * any earlier entry; the lookups resolve the name the same way and cast the result.
 */
package blob.locator;

import blob.scene3.Stored;

import java.util.HashMap;
import java.util.Map;

public final class ServiceLocator implements Locator {
    @Stored
    private final Map<String, Object> services = new HashMap<>();

    @Override
    public final void register(Object obj) {
        Class cls = obj.getClass();
        String name = requireName(findName(cls));
        this.services.put(name, obj);
    }

    @Override
    public final <T> T get(Class<T> cls) {
        String name = requireName(findName(cls));
        // A missing entry returns null; an object of the wrong type makes cast throw
        // ClassCastException.
        return cls.cast(this.services.get(name));
    }

    @Override
    public final <T, X extends T> T getAs(Class<X> cls, Class<T> cls2) {
        String name = requireName(findName(cls));
        return cls2.cast(this.services.get(name));
    }

    @Override
    public final Object getByName(String name) {
        return this.services.get(name);
    }

    /**
     * Checks the class first, then each interface depth-first in declaration order, then moves up
     * to the superclass, stopping before Object. Example: a class with no annotation that
     * implements an annotated interface gets that interface's name.
     */
    private static String findName(Class<?> cls) {
        while (cls != null) {
            Singleton singleton = cls.getAnnotation(Singleton.class);
            if (singleton != null) {
                return singleton.value();
            }
            for (Class iface : cls.getInterfaces()) {
                String name = findName(iface);
                if (name != null) {
                    return name;
                }
            }
            Class superclass = cls.getSuperclass();
            if (superclass == null || superclass == Object.class) {
                break;
            }
            cls = superclass;
        }
        return null;
    }

    private static String requireName(String name) {
        if (name == null) {
            throw new RuntimeException("Singleton annotation missing");
        }
        return name;
    }
}
