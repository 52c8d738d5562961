/*
 * Shared base of ConsoleItem and Setting, so both decode the same identity, ownership, timing,
 * revision, visibility, rating and text fields.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class StoredItem {

    @FieldInfo public long id;

    @FieldInfo public Account owner;

    @FieldInfo public long created;

    @FieldInfo public long updated;

    @FieldInfo public int revision;

    @FieldInfo public boolean publicAccess;

    @FieldInfo public float rating;

    @FieldInfo public String name;

    @FieldInfo public String description;

}
