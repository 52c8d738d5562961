/*
 * Holds one app name, nested in OwnedLicense as the license's app.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class AppInfo {
    
    @FieldInfo public String name;

}
