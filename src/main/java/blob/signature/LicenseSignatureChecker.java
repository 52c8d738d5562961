/*
 * Checks a license's signature by serialising it with the given serializer and verifying those
 * bytes against the stored signature under an RSA public key. A missing signature or any
 * verification exception yields false rather than an error.
 */
package blob.signature;

import blob.license4.License;
import blob.serialization.LicenseSerializer;
import blob.serialization.Utf8LicenseSerializer;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;

public final class LicenseSignatureChecker {
    private final RsaSignatureVerifier verifier;
    private final LicenseSerializer serializer;

    public LicenseSignatureChecker(PublicKey key, Utf8LicenseSerializer serializer) {
        verifier = new RsaSignatureVerifier(key);
        this.serializer = serializer;
    }

    public final boolean isValid(License license) {
        byte[] dataForSigning = serializer.toBytes(license);
        try {
            if (license.signature == null) return false;
            return verifier.verify(dataForSigning, license.signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException ignored) {
            return false;
        }
    }
}
