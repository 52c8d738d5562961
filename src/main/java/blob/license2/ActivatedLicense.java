/*
 * Reply of activateLicense, holding the activated value under the label license.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class ActivatedLicense {

    @FieldInfo(label = "license")
    public String license;

}
