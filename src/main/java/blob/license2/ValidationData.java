/*
 * Devson-mapped validation fields; unlike most list fields here, features has no initializer.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

import java.util.List;

public class ValidationData {

    @FieldInfo public List<String> features;

    @FieldInfo public String hardwareId;

    @FieldInfo public String email;

    @FieldInfo public String validationKey;

    @FieldInfo public String response;

}
