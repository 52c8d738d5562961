package blob.verification;

import blob.license4.License;

/**
 * Thrown when the license carries no hardware identifier.
 */
public final class ExpiredLicenseException extends LicenseException {
    /**
     * Raised by the verifier when the hwid field is null, despite the name.
     */
    public ExpiredLicenseException(License license) {
        super(license);
    }
}
