/*
 * Version 3 license whose identity adds validUntil after the version 2 form, e.g. R-N-E-F-U-3-A-0
 * when no expiry is set; copy keeps the LicenseV3 type.
 */
package blob.license4;

import blob.devson.JsonObject;

public final class LicenseV3 extends LicenseV2 {
    @Override
    public final int version() {
        return 3;
    }

    @Override
    public final String toIdentity() {
        return super.toIdentity() + "-" + validUntil;
    }

    @Override
    public final License copy() {
        JsonObject json = new JsonObject();
        writeFields(json);
        LicenseV3 license = new LicenseV3();
        license.readFields(json);
        return license;
    }
}
