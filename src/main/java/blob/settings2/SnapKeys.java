/*
 * Base key holder with one scene name string tagged by label sn.
 */
package blob.settings2;

import blob.devson.annotation.FieldInfo;

public class SnapKeys {
    @FieldInfo(label = "sn")
    public String sceneName;
}
