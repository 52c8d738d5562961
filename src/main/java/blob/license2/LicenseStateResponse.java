/*
 * Reply of checkLicenseState: a list of statuses and a string-to-string features map, both
 * initialized empty before decoding.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenseStateResponse {

    @FieldInfo public List<LicenseStatus> states = new ArrayList<>();
    @FieldInfo public Map<String, String> features = new HashMap<>();

}
