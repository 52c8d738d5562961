package blob.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import org.junit.jupiter.api.Test;

/** Stored objects several model versions old: the migration groups run oldest first, whatever order they were added in, and the newest version is stamped. */
class MigrationChainTest {

	@Test
	void groupsRunInVersionOrderAndStampTheNewest() {
		MigrationChain chain = new MigrationChain();
		chain.addGroup(new MigrationGroup(3).addMigration(new Migration.ValueMigration("scale", 1, 2)));
		chain.addGroup(new MigrationGroup(2).addMigration(new Migration.ValueMigration("scale", 0, 1)));

		JsonObject old = new JsonObject().putInt("modelVersion", 1).putInt("scale", 0);
		chain.migrateAll(old);
		assertTrue(chain.anyMigrated);
		assertEquals(2, old.getInt("scale", -1));
		assertEquals(3, old.getInt("modelVersion", 0));

		JsonObject current = new JsonObject().putInt("modelVersion", 3).putInt("scale", 0);
		chain.migrateAll(current);
		assertFalse(chain.anyMigrated);
		assertEquals(0, current.getInt("scale", -1));
		JsonObject saved = new JsonObject();
		chain.writeVersion(saved);
		assertEquals(3, saved.getInt("modelVersion", 0));
	}
}
