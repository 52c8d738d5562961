/*
 * Devson-mapped wrapper for a single email string.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class EmailAddress {

    @FieldInfo public String email;

}
