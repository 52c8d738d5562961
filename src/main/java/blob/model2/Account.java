/*
 * Account fields; SessionInfo extends this class, and StoredItem.owner refers to it.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class Account {

    @FieldInfo public String name;

    @FieldInfo public int permission;

    @FieldInfo public String email;

    @FieldInfo public boolean emailConfirmed;

}
