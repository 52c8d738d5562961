/*
 * Names a component by group, name and version, and can parse these from a slash-separated string.
 */
package blob.control4;

import blob.devson.DevsonException;

public final class ComponentId {
    public final String group;
    public final String name;
    public String version;
    public ComponentId(String g, String n, String v) {group = g; name = n; version = v;}
    /**
     * Two segments give an empty version and three give a full one; null or any other count
     * throws. String.split drops trailing empty segments, so "a/b/" parses as two segments.
     */
    public ComponentId(String s) throws DevsonException {
        if (s == null) throw new DevsonException();
        var sa = s.split("/");
        if (sa.length == 2) {group = sa[0]; name = sa[1]; version = "";}
        else if (sa.length == 3) {group = sa[0]; name = sa[1]; version = sa[2];}
        else throw new DevsonException("Must be 3 segments");
    }
    /**
     * Always yields three segments, so "a/b" comes back as "a/b/".
     */
    public final String toPath() {return group + "/" + name + "/" + version;}
}
