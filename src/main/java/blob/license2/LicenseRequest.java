/*
 * Request body for activateLicense, whose constructor sets the one license field.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public final class LicenseRequest {

    @FieldInfo(label = "license")
    public String license;

    public LicenseRequest(String license) {
        this.license = license;
    }

}
