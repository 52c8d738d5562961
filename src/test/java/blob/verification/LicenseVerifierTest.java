package blob.verification;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.KeyPairGenerator;
import java.security.PublicKey;

import org.junit.jupiter.api.Test;

import blob.hwid2.HwidProvider;

/** A licence is only taken when its signature verifies: unsigned and wrongly signed ones are refused. */
class LicenseVerifierTest {

	private static final String BASE = "{\"v\":3,\"reference\":\"r\",\"name\":\"n\",\"email\":\"e\",\"feature\":\"f\",\"uid\":\"u\",\"hwid\":\"machine\"";

	@Test
	void refusesUnsignedAndWronglySignedLicences() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		PublicKey key = generator.generateKeyPair().getPublic();
		HwidProvider machine = new HwidProvider() {
			@Override
			public String fetchHwid() {
				return "machine";
			}

			@Override
			public String getFingerprint() {
				return "machine";
			}
		};
		LicenseVerifier verifier = new LicenseVerifier(key, machine);

		assertThrows(InvalidSignatureException.class, () -> verifier.loadLicense(BASE + "}"));
		String forged = "AAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8=";
		assertThrows(InvalidSignatureException.class,
				() -> verifier.loadLicense(BASE + ",\"signature\":\"" + forged + "\"}"));
	}
}
