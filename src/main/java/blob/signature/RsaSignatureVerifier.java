/*
 * Verifies SHA256withRSA signatures with a public key; each call creates its own Signature object,
 * so calls share no state.
 */
package blob.signature;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public final class RsaSignatureVerifier {
    private final PublicKey publicKey;
    private final PrivateKey privateKey;

    public RsaSignatureVerifier(PublicKey publicKey) {
        this.publicKey = publicKey;
        privateKey = null;
    }

    public final boolean verify(byte[] data, byte[] signature)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(publicKey);
        verifier.update(data);
        // A mismatched signature returns false, while a badly encoded one can throw
        // SignatureException instead.
        return verifier.verify(signature);
    }
}
