package blob.factory6;

import blob.nav3.Screen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates {@link Screen} components on demand.
 */
public interface ComponentFactory
{
    /**
     * Instantiates and returns a specific Screen subclass based on the 
     * requested integer id.
     *
     * @param <T> typed generic base inheritors
     * @param screenId id of the screen
     * @return a managed screen wrapper, or null if ID is invalid
     */
    <T extends Screen<?, ?, ?>> T create(final int screenId);

    /**
     * Scans the given class type for valid constant integer fields 
     * prefixed with {@code ID_}.
     *
     * @param cls the class declaring the constants
     * @return compiled collection of valid operation indices
     * @throws IllegalAccessException field reflection failure
     */
    public static List<Integer> collectIds(Class<?> cls) throws IllegalAccessException 
    {
        List<Integer> ids = new ArrayList<Integer>();

        for (Field f : cls.getFields()) 
        {
            // getFields returns public fields only, inherited ones included, so the isPublic test
            // always passes.
            if (Modifier.isStatic(f.getModifiers()) &&
                Modifier.isPublic(f.getModifiers()) &&
                f.getName().startsWith("ID_") &&
                f.getDeclaringClass() != null) 
            {
                // The cast throws for a matching field that isn't an int or Integer. A null value
                // throws at intValue.
                Integer value = (Integer) f.get(null);
                // Negative ids are left out of the list, but the factory still maps some of them.
                if (value.intValue() < 0) continue; // negative ids are skipped
                ids.add(value);
            }
        }

        return ids;
    }
}
