/*
 * Wraps a list of releases, which starts empty rather than null.
 */
package blob.releases;

import java.util.ArrayList;
import java.util.List;

import blob.devson.annotation.FieldInfo;

public class ReleaseList {
    @FieldInfo
    public List<Release> releases = new ArrayList<>();
}
