package blob.activation2;

import blob.api3.ApiException;
import blob.hwid2.HwidException;
import blob.hwid2.HwidProvider;
import blob.license3.LicenseExpiredException;
import blob.license4.License;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * Stand-in for the licence server's activation client. It reaches no server and always refuses:
 * no licence is activated or deactivated through it.
 */
public final class ActivationClient {
	/** Takes the device's hardware id source, which no refusal needs. */
	public ActivationClient(HwidProvider hardware) {
	}

	/** Would return the server's activation data for the licence; always refused here. */
	public String activate(License license) throws InterruptedException, ApiException, IOException,
			LicenseExpiredException, CertificateException, HwidException {
		throw new ApiException("Licence activation is not available", 403);
	}

	/** Would release the licence on the server; always refused here. */
	public static void deactivate(License license) throws InterruptedException, IOException, ApiException {
		throw new ApiException("Licence deactivation is not available", 403);
	}
}
