package blob.license2;

import blob.devson.annotation.FieldInfo;

/**
 * helper for storing a simple key value pair
 */
public class KeyValue {

    @FieldInfo public String k;

    @FieldInfo public String v;

}
