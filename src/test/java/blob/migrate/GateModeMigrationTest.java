package blob.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.migration.MigrationChain;
import blob.migration.MigrationGroup;
import blob.mixer13.ParamKeys;
import org.junit.jupiter.api.Test;

/** A channel preset saved before model version 4 gets its gate mode renumbered on console 6, through the validator chain channel14.ChannelRegistry builds; other consoles and newer presets keep theirs. */
class GateModeMigrationTest {

	private static int migratedMode(int consoleId, int version, int mode) throws Exception {
		JsonObject ch = new JsonParser().parse("{\"modelVersion\":" + version + ",\"consoleMeta\":{\"id\":" + consoleId + "},"
				+ "\"eq\":{\"preampFilters\":{}},\"gate\":{\"mixer\":{\"" + ParamKeys.model.name + "\":" + mode + "}}}");
		MigrationChain chain = new MigrationChain();
		chain.addGroup(new MigrationGroup(1).addMigration(new EqMigration()));
		chain.addGroup(new MigrationGroup(2).addMigration(new InsertMigration()));
		chain.addGroup(new MigrationGroup(3).addMigration(new RoutingMigration()));
		chain.addGroup(new MigrationGroup(4).addMigration(new GateModeMigration()));
		chain.addGroup(new MigrationGroup(5).addMigration(new FilterTypeMigration()));
		chain.migrateAll(ch);
		return ch.getObject("gate").getObject("mixer").getInt(ParamKeys.model.name, -100);
	}

	@Test
	void oldGateModesAreRenumberedOnConsoleSix() throws Exception {
		assertEquals(14, migratedMode(6, 3, 6));
		assertEquals(9, migratedMode(6, 3, 9));
		assertEquals(10, migratedMode(6, 3, 10));
		assertEquals(15, migratedMode(6, 3, 11));
		assertEquals(18, migratedMode(6, 3, 13));
		assertEquals(27, migratedMode(6, 3, 7));
		assertEquals(20, migratedMode(6, 3, 0));

		assertEquals(6, migratedMode(5, 3, 6), "another console");
		assertEquals(6, migratedMode(6, 4, 6), "saved at version 4");
	}
}
