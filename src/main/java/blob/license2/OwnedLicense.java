/*
 * One license in OwnedLicenseList, with its app, feature and uid, a maximum activation count and
 * two activation counters.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class OwnedLicense {

    @FieldInfo public long id;

    @FieldInfo public AppInfo app;

    @FieldInfo public String feature;

    @FieldInfo public String uid;

    @FieldInfo public int maxActivations;

    @FieldInfo public int totalActivations;

    @FieldInfo public int totalActiveActivations;

}
