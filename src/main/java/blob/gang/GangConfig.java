/*
 * Holds one gang's settings: the channels to link, the scope ids used for filtering, the enabled
 * flag, a name and the mode passed to each linker.
 */
package blob.gang;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public final class GangConfig {
    @FieldInfo(label = "channelIds")
    public List<Integer> channelIds = new ArrayList<>();

    @FieldInfo(label = "scopeIds")
    public List<Integer> scopeIds = new ArrayList<>();

    @FieldInfo(label = "enabled")
    public boolean enabled;

    @FieldInfo(label = "name")
    public String name = "";

    public int type = 0;

    /**
     * Appends nine fixed ids without checking for ones already present.
     */
    public void addDefaultScopes() {
        scopeIds.add(2);
        scopeIds.add(9);
        scopeIds.add(3);
        scopeIds.add(4);
        scopeIds.add(5);
        scopeIds.add(6);
        scopeIds.add(7);
        scopeIds.add(8);
        scopeIds.add(11);
    }
}
