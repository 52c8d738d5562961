/*
 * Holds a release track's numeric id and its name.
 */
package blob.releases;

import blob.devson.annotation.FieldInfo;

public class Track {
    @FieldInfo
    public long id;
    @FieldInfo
    public String name;
}
