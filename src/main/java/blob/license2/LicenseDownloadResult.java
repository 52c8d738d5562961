/*
 * Reply of getAppLicenses and downloadLicense; licenses starts as an empty list.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class LicenseDownloadResult {
    
    @FieldInfo public List<String> licenses = new ArrayList<>();

}
