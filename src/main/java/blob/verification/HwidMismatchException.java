package blob.verification;

import blob.license4.License;

/**
 * Thrown when the calculated hardware identifier does not match with the claimed one.
 */
public final class HwidMismatchException extends LicenseException {
    public final String expectedHwid;

    /**
     * Keeps the locally computed id next to the license's claimed one.
     */
    public HwidMismatchException(License license, String expectedHwid) {
        super(license);
        this.expectedHwid = expectedHwid;
    }
}
