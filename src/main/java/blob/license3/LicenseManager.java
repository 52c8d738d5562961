/*
 * Contract for a license store that reports status through StatusSource. It reloads, looks up,
 * activates, replaces and removes licenses, and answers whether a mixer or a named product is
 * covered. It also hands out hardware-id based helpers. activate and replaceLicense take license
 * text and can fail on an expired license, an I/O problem or a certificate problem.
 */
package blob.license3;

import blob.activation2.ActivationClient;
import blob.activation2.RequestFileWriter;
import blob.hwid2.HwidProvider;
import blob.license4.License;
import blob.mixer15.Mixer;

import java.io.IOException;
import java.security.cert.CertificateException;

public interface LicenseManager extends StatusSource
{
	void refresh();
	
	License findLicense(final String p0);
	
	HwidProvider getHardwareInfo();
	
	String getAppType();
	
	boolean matchesAppType(final String p0);
	
	ActivationClient getLicenseStore();
	
	RequestFileWriter getLicenseBackup();
	
	boolean supports(final Mixer p0);
	
	boolean supportsName(final String p0);
	
	java.util.List<License> getActiveLicenses();
	
	java.util.List<License> getInvalidLicenses();
	
	java.util.List<License> removeLicenses(final String p0);
	
	ActivationResult activate(final String p0) throws LicenseExpiredException, IOException, CertificateException;
	
	ActivationResult replaceLicense(final String p0, final String p1) throws LicenseExpiredException, IOException, CertificateException;
}
