/*
 * One entry of LicenseStateResponse.states; renewed and renewalError are kept as plain strings.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class LicenseStatus {

    @FieldInfo public boolean isActive;

    @FieldInfo public String uid;

    @FieldInfo public String renewed;

    @FieldInfo public String renewalError;

}
