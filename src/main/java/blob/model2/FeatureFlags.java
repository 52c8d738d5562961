/*
 * Holds a string-to-string flag map that starts empty.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

import java.util.HashMap;
import java.util.Map;

public class FeatureFlags {

    @FieldInfo public Map<String, String> flags = new HashMap<>();

}
