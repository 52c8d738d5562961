/*
 * Base license failure that carries the license involved, for handlers to inspect.
 */
package blob.verification;

import blob.license4.License;
import blob.errors.BaseException;

public class LicenseException extends BaseException {
    public final License license;

    public LicenseException(License license) {
        this.license = license;
    }
}
