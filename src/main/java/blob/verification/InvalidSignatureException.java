package blob.verification;

import blob.license4.License;

/**
 * Thrown when the signature of the license does not verify.
 */
public final class InvalidSignatureException extends LicenseException {
    /**
     * Also raised when the license carries no signature.
     */
    public InvalidSignatureException(License license) {
        super(license);
    }
}
