package blob.license;

import blob.verification.LicenseException;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * A license handler that checks and installs downloaded license files for the apps it supports.
 */
public interface LicenseImporter extends LicenseHandler {

    /** Whether licenses of the named app can be imported here. */
    boolean supportsApp(String appName);

    /**
     * Checks and installs one license file's content; a license that fails its check is refused
     * with an exception.
     */
    void importLicense(String license) throws IOException, CertificateException, LicenseException;
}
