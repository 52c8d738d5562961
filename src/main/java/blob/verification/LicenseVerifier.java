package blob.verification;

import blob.hwid2.HwidException;
import blob.hwid2.HwidProvider;
import blob.signature.LicenseSignatureChecker;
import blob.license4.License;
import blob.serialization.LicenseJson;
import blob.serialization.Utf8LicenseSerializer;

import java.io.IOException;
import java.security.PublicKey;

/**
 * Verifies the digital signature and the hardware binding of a license.
 * Note that it does NOT verify deadlines set in validUntil.
 */
public final class LicenseVerifier {
    private final LicenseSignatureChecker verifier;
    private final String expectedHwid;

    /**
     * The hardware id is fetched once here; later loads compare against this cached value.
     */
    public LicenseVerifier(PublicKey key, HwidProvider hwidProvider) throws HwidException {
        this.verifier = new LicenseSignatureChecker(key, new Utf8LicenseSerializer());
        this.expectedHwid = hwidProvider.fetchHwid();
    }

    /**
     * Verifies a new license.
     */
    public final License loadLicense(String json) throws ExpiredLicenseException, HwidMismatchException, InvalidSignatureException, IOException {
        License license = LicenseJson.fromJson(json);
        if (!verifier.isValid(license)) throw new InvalidSignatureException(license);
        if (license.hwid == null) throw new ExpiredLicenseException(license);
        if (!license.hwid.equals(expectedHwid)) throw new HwidMismatchException(license, expectedHwid);
        return license;
    }
}
