/*
 * Bundles the migrations that bring a JSON object up to one model version, applies them in
 * insertion order, and then stamps that version.
 */
package blob.migration;

import blob.devson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class MigrationGroup {

    protected final int version;

    private final List<Migration> migrations = new ArrayList<>();

    public MigrationGroup(int migrationVersion) {
        this.version = migrationVersion;
    }

    public final MigrationGroup addMigration(Migration m) {
        migrations.add(m);
        return this;
    }

    public final boolean needsMigration(int v) {
        // Strictly lower, so an object already at this version is skipped.
        return v < version;
    }

    public final void migrate(JsonObject n) {
        for (Migration m : migrations)
            m.migrate(n);

        n.putInt("modelVersion", version);
    }
}
