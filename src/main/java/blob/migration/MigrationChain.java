/*
 * Collects migration groups and runs, in ascending version order, each group newer than the
 * modelVersion stored in a JSON object; writeVersion stamps the highest registered version.
 */
package blob.migration;

import blob.devson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MigrationChain {

    private final List<MigrationGroup> groups = new ArrayList<>();

    private int maxVersion = 0;

    public boolean anyMigrated;

    public final void addGroup(MigrationGroup g) {
        this.groups.add(g);
        this.maxVersion = Math.max(g.version, maxVersion);
    }

    public final void migrateAll(JsonObject m) {
        anyMigrated = false;

        Collections.sort(groups, (s1, s2) -> Integer.compare(s1.version, s2.version));

        // Read once before the loop, with 0 when absent, so every group is judged against the
        // starting version. A file at 2 with groups 1 to 5 runs groups 3, 4 and 5.
        int v = m.getInt("modelVersion", 0);

        for (MigrationGroup g : groups) {
            if (g.needsMigration(v)) {
                anyMigrated = true;
                g.migrate(m);
            }
        }
    }

    public final void writeVersion(JsonObject m) {
        m.putInt("modelVersion", this.maxVersion);
    }
}
