/*
 * Supplies the key used to check licenses. It opens the certificate resource through the session
 * engine, parses it as X.509 and returns the public key inside.
 */
package blob.licensing;

import blob.session5.SessionManager;
import blob.license3.PublicKeyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class PublicKeyLoader implements PublicKeyProvider {
   @Override
   public final PublicKey getPublicKey2() throws CertificateException {
      return loadPublicKey();
   }

   public static PublicKey loadPublicKey() throws CertificateException {
      try {
         // Try-with-resources closes the stream even if parsing fails.
         try (InputStream inputStream = SessionManager.engine.openResource("publicKey.cer")) {
            return ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream))
                    .getPublicKey();
         }
      } catch (IOException e) {
         // I/O errors are wrapped so callers deal with one checked exception type.
         throw new CertificateException(e);
      }
   }
}
