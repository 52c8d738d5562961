/*
 * Supplies the public key used to verify licenses, throwing CertificateException on failure.
 */
package blob.license3;

import java.security.PublicKey;
import java.security.cert.CertificateException;

public interface PublicKeyProvider
{
    PublicKey getPublicKey2() throws CertificateException;
}
