/*
 * Version 2 license: version() returns 2 and the identity gains the app field, e.g. R-N-E-F-U-2-A,
 * and copy keeps the LicenseV2 type.
 */
package blob.license4;

import blob.devson.JsonObject;

public class LicenseV2 extends License {
    @Override
    public int version() {
        return 2;
    }

    @Override
    public String toIdentity() {
        return super.toIdentity() + "-" + app;
    }

    @Override
    public License copy() {
        JsonObject json = new JsonObject();
        writeFields(json);
        LicenseV2 license = new LicenseV2();
        license.readFields(json);
        return license;
    }
}
