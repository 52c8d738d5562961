/*
 * Holds one release's id, version name, numeric version code and its track.
 */
package blob.releases;

import blob.devson.annotation.FieldInfo;

public class Release {
    @FieldInfo
    public long id;
    @FieldInfo
    public String version;
    @FieldInfo
    public long versionCode;
    @FieldInfo
    public Track track = new Track();
}
