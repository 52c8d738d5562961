/*
 * Looks up a resource path through the given class's class loader.
 */
package blob.files;

import java.net.URL;

public final class ResourceLocator {
    public static URL getResource2(String resource, Class<?> clse) {
        return clse.getClassLoader().getResource(resource);
    }
}
