/*
 * Renames the keys of a config's insert mixer and generic blocks to an indexed form. Keys starting
 * with ins., insb. or postIns. move under insX.0. or insX.1., their source suffixes are rewritten
 * to a rtn. form, and the results go back into the block's own entries map. Keys with any other
 * prefix stay as they are and get no suffix rename.
 */
package blob.migrate;

import blob.common.Pair;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.migration.Migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class InsertMigration implements Migration  {

	@Override
	public final void migrate(JsonObject cfg) {

		JsonObject iObj = cfg.getObject("insert");
		if (iObj == null) return;

		migrateInsertBlock(iObj.getObject("mixer"));
		migrateInsertBlock(iObj.getObject("generic"));
	}

	private static void migrateInsertBlock(JsonObject iObj) {

		if (iObj == null) {
			return;
		}

		Map<String, DevsonArray> entries = new HashMap<String, DevsonArray>();
		// Removing through the iterator lets the map shrink while it is walked; moved entries wait
		// in a separate map until the walk ends.
		Iterator<Entry<String, DevsonArray>> it = iObj.entries.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, DevsonArray> kvp = it.next();
			String oldKey = kvp.getKey();
			String newKey = mapInsertKey(oldKey);

			if (!newKey.equals(oldKey)) {
				it.remove();
				entries.put(newKey, kvp.getValue());
			}
		}

		// Blocks that already carry ".ret" keys are renamed from those, others from ".src"
		if (entries.get("insX.0.ret") == null) {
			// Example: "ins.src" becomes "insX.0.src" here and then "insX.0.rtn.src".
			renameSrcSuffixes(entries);
		} else {
			renameRetSuffixes(entries);
		}

		iObj.entries.putAll(entries);
	}

	private static void renameSrcSuffixes(Map<String, DevsonArray> entries) {
		renameSuffix(entries, ".src", ".rtn.src");
		renameSuffix(entries, ".srcGrp", ".rtn.srcGrp");
	}

	private static void renameRetSuffixes(Map<String, DevsonArray> entries) {
		renameSuffix(entries, ".ret", ".rtn.src");
		renameSuffix(entries, ".retGrp", ".rtn.srcGrp");
	}

	private static void renameSuffix(Map<String, DevsonArray> entries, String lhs, String rhs) {

		// Renames are gathered first and applied after the walk, because changing a HashMap while
		// iterating its key set makes the iterator fail fast. Only exact suffixes match, so the
		// ".src" pass leaves ".srcGrp" keys alone.
		List<Pair<String, String>> renames = new ArrayList<Pair<String, String>>();
		for (String key : entries.keySet()) {
			if (key.endsWith(lhs)) {
				String prefix = key.substring(0, key.length() - lhs.length());
				renames.add(new Pair<String, String>(key, prefix + rhs));
			}
		}

		for (Pair<String, String> entry : renames) {
			DevsonArray value = entries.remove(entry.first);
			entries.put(entry.second, value);
		}
	}

	public static String mapInsertKey(String oldKey) {
		if (oldKey.startsWith("ins.")) {
			return "insX.0." + oldKey.substring(4);
		} else if (oldKey.startsWith("insb.")) {
			return "insX.1." + oldKey.substring(5);
		} else if (oldKey.startsWith("postIns.")) {
			return "insX.1." + oldKey.substring(8);
		}
		return oldKey;
	}
}
