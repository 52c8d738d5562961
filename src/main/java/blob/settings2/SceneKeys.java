/*
 * Holds two string keys, tagged with the short labels f and d.
 */
package blob.settings2;

import blob.devson.annotation.FieldInfo;

public class SceneKeys {
    @FieldInfo(label = "f")
    public String faderKey;

    @FieldInfo(label = "d")
    public String dKey;
}
