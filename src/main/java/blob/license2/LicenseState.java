/*
 * One per-license entry of a LicenseStateQuery posted by checkLicenseState.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class LicenseState {

    @FieldInfo public boolean renew;

    @FieldInfo public String uid;

    @FieldInfo public String hwid;

    @FieldInfo public long ownExpiryDate;

}
