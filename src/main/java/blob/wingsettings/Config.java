/*
 * Holds a single string setting, annotated with the field label k.
 */
package blob.wingsettings;

import blob.devson.annotation.FieldInfo;

public class Config {
    @FieldInfo(label = "k")
    public String key;
}
