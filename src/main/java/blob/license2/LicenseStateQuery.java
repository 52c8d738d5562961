/*
 * Body of checkLicenseState; the final states list starts empty and is filled in place.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class LicenseStateQuery {

    @FieldInfo public final List<LicenseState> states = new ArrayList<>();

}
