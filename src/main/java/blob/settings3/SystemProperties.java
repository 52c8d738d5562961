/*
 * Reads JVM system properties with typed fallbacks.
 */
package blob.settings3;

public final class SystemProperties {

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value;
        // An unset property yields the default; any set value other than "true" (case-insensitive)
        // yields false.
        return (value = System.getProperty(key)) != null
                ? Boolean.parseBoolean(value) : defaultValue;
    }
}
