/*
 * Licenses looked up by feature, plus import from a file path.
 */
package blob.licensing;

import blob.license4.License;

public interface LicenseStore {
   License getLicense(String feature);

   boolean hasLicense(String feature);

   void importLicense(String filePath);
}
