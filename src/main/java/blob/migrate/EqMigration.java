/*
 * Rewrites the key names of a config's gate, dyn and eq sections in place. For gate and dyn,
 * migrate strips the raw prefixes from the mixer block. For eq, it first passes the whole section
 * through convertEq and then strips the eq mixer block. convertEq turns the preampFilters and
 * generic keys into a star-separated form and drops generic keys that still begin with rawEq. A
 * missing section or block is skipped.
 */
package blob.migrate;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.migration.Migration;

import java.util.Map.Entry;

public final class EqMigration implements Migration {

	@Override
	public final void migrate(JsonObject cObj) {

		JsonObject gate = cObj.getObject("gate");
		if (gate != null) {
			JsonObject mObj = gate.getObject("mixer");
			if (mObj != null) {
				gate.putObject("mixer", stripRawPrefixes(mObj));
			}
		}

		JsonObject dyn = cObj.getObject("dyn");
		if (dyn != null) {
			JsonObject mObj = dyn.getObject("mixer");
			if (mObj != null) {
				dyn.putObject("mixer", stripRawPrefixes(mObj));
			}
		}

		JsonObject eq = cObj.getObject("eq");
		if (eq != null) {
			JsonObject mObj = convertEq(eq);
			cObj.putObject("eq", mObj);
			JsonObject eqMix = mObj.getObject("mixer");
			if (eqMix != null) {
				mObj.putObject("mixer", stripRawPrefixes(eqMix));
			}
		}
	}

	private static JsonObject convertEq(JsonObject eObj) {

		JsonObject pre = new JsonObject();

		JsonObject preFiltOld = eObj.getObject("preampFilters");
		if (preFiltOld != null) {
			for (Entry<String, DevsonArray> kvp : preFiltOld) {
				// Removes every "filters." and turns each remaining dot into a star, so
				// "filters.band.2.gain" becomes "band*2*gain".
				String key = kvp.getKey().replace("filters.", "").replace(".", "*");
				pre.putValue(key, kvp.getValue());
			}
			eObj.putObject("preampFilters", pre);
		}

		JsonObject generic = eObj.getObject("generic");
		if (generic != null) {
			JsonObject filtered = new JsonObject();

			for (Entry<String, DevsonArray> kvp : generic) {
				String oldKey = kvp.getKey();
				// The lazy first group splits at the first dot-number-dot, so "q.3.band.x" becomes
				// "q*3*band.x", and keys without that pattern stay as they are; the rawEq test
				// runs on the rewritten key.
				String newKey = oldKey.replaceAll("(.+?)\\.(\\d+)\\.(.+)", "$1*$2*$3");
				if (!newKey.startsWith("rawEq"))
					filtered.putValue(newKey, kvp.getValue());
			}

			eObj.putObject("generic", filtered);
		}

		return eObj;
	}

	private static JsonObject stripRawPrefixes(JsonObject mObj) {

		JsonObject map = new JsonObject();

		for (Entry<String, DevsonArray> kvp : mObj) {
			String key = kvp.getKey();
			// The replacements match anywhere in the key, not only at its start: "rawGate.thr"
			// becomes "thr" and "raw.level" becomes "raw*level".
			key = key
				.replace("rawDyn.", "")
				.replace("rawEq.", "")
				.replace("rawGate.", "")
				.replace("raw.", "raw*");
			map.putValue(key, kvp.getValue());
		}

		return map;
	}
}
