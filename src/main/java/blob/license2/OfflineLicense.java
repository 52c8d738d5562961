/*
 * Groups a hwid and an email with a list of jws strings that starts empty.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class OfflineLicense {

    @FieldInfo public String hwid;

    @FieldInfo public String email;

    @FieldInfo public List<String> jws = new ArrayList<>();

}
