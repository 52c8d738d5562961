/*
 * Pairs an app name with a version string.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class AppVersion {

    @FieldInfo public String app;

    @FieldInfo public String version;

}
