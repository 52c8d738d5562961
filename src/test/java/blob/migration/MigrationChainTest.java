package blob.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import org.junit.jupiter.api.Test;

/** The migration chain's report and stamp: anyMigrated tells whether a group ran (a current object is left alone), and the newest group's version is stamped, whatever order the groups were added in. */
class MigrationChainTest {

	@Test
	void anyMigratedAndTheNewestVersionStamp() {
		MigrationChain chain = new MigrationChain();
		chain.addGroup(new MigrationGroup(3).addMigration(new Migration.ValueMigration("scale", 1, 2)));
		chain.addGroup(new MigrationGroup(2).addMigration(new Migration.ValueMigration("scale", 0, 1)));

		JsonObject old = new JsonObject().putInt("modelVersion", 1).putInt("scale", 0);
		chain.migrateAll(old);
		assertTrue(chain.anyMigrated);

		JsonObject current = new JsonObject().putInt("modelVersion", 3).putInt("scale", 0);
		chain.migrateAll(current);
		assertFalse(chain.anyMigrated);
		JsonObject saved = new JsonObject();
		chain.writeVersion(saved);
		assertEquals(3, saved.getInt("modelVersion", 0));
	}
}
