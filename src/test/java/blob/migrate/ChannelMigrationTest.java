package blob.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.migration.MigrationChain;
import blob.migration.MigrationGroup;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

/** A version-0 channel preset is lifted through the eq, insert, routing and filter-type migrations in the channel scope's order. */
class ChannelMigrationTest {

	@Test
	void oldChannelPresetGetsTheCurrentKeys() throws Exception {
		JsonObject ch = new JsonParser().parse("{"
				+ "\"consoleMeta\":{\"id\":6},"
				+ "\"eq\":{\"mixer\":{\"rawEq.on\":1,\"raw.hpf\":2},"
				+ "\"generic\":{\"band.2.freq\":3,\"rawEq.x\":4},"
				+ "\"preampFilters\":{\"filters.lo.on\":5,\"bands\":[{\"filterType\":1},{\"filterType\":2},{\"filterType\":3}]}},"
				+ "\"insert\":{\"mixer\":{\"ins.src\":6,\"insb.on\":7},\"generic\":{\"postIns.srcGrp\":9}},"
				+ "\"routing\":{\"mixer\":{\"cfg.in.src\":8}},"
				+ "\"gate\":{\"mixer\":{\"rawGate.thr\":10}},\"dyn\":{\"mixer\":{\"rawDyn.ratio\":11}}}");
		MigrationChain chain = new MigrationChain();
		chain.addGroup(new MigrationGroup(5).addMigration(new FilterTypeMigration()));
		chain.addGroup(new MigrationGroup(1).addMigration(new EqMigration()));
		chain.addGroup(new MigrationGroup(2).addMigration(new InsertMigration()));
		chain.addGroup(new MigrationGroup(3).addMigration(new RoutingMigration()));
		chain.migrateAll(ch);

		JsonObject eq = ch.getObject("eq");
		assertEquals("[on, raw*hpf]", keys(eq.getObject("mixer")));
		assertEquals("[band*2*freq]", keys(eq.getObject("generic")));
		assertEquals("[bands, lo*on]", keys(eq.getObject("preampFilters")));
		assertEquals(1003, eq.getObject("preampFilters").getObjectArray("bands", null)[2].getInt("filterType", 0));
		assertEquals("[insX.0.rtn.src, insX.1.on]", keys(ch.getObject("insert").getObject("mixer")));
		assertEquals("[insX.1.rtn.srcGrp]", keys(ch.getObject("insert").getObject("generic")));
		assertEquals("[cfg.in.0.sink.0.src]", keys(ch.getObject("routing").getObject("mixer")));
		assertEquals("[thr]", keys(ch.getObject("gate").getObject("mixer")));
		assertEquals("[ratio]", keys(ch.getObject("dyn").getObject("mixer")));
		assertEquals(5, ch.getInt("modelVersion", 0));
	}

	/** A StudioLive's network, USB and SD sources land on its inputs 1 to 3, whose sinks hold a source only. */
	@Test
	void networkUsbAndSdSourcesKeepTheirSourceKeys() throws Exception {
		JsonObject ch = new JsonParser().parse("{\"routing\":{\"mixer\":{\"cfg.alt.grp\":1,\"cfg.net.src\":2,\"cfg.usb.src\":3,\"cfg.sd.src\":4}}}");
		new RoutingMigration().migrate(ch);
		assertEquals("[cfg.in.1.sink.0.grp, cfg.in.1.sink.0.src, cfg.in.2.sink.0.src, cfg.in.3.sink.0.src]",
				keys(ch.getObject("routing").getObject("mixer")));
	}

	private static String keys(JsonObject o) {
		return new TreeSet<>(o.entries.keySet()).toString();
	}
}
