/*
 * Reply of listOwnLicenses: an items list that starts empty with capacity zero, plus a separate
 * count.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class OwnedLicenseList {

    @FieldInfo public List<OwnedLicense> items = new ArrayList<>(0);

    @FieldInfo public long count;

}
