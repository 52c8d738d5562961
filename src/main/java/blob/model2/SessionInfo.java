/*
 * An Account plus a session id and an end value; login stores the sid.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class SessionInfo extends Account {

    @FieldInfo public String sid;

    @FieldInfo public long end;

}
