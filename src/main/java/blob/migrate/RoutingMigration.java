/*
 * Moves the routing sources in a config's routing mixer block from flat cfg.* keys to per-input
 * sink keys, using one static table. migrate moves each table key that is present, and mapKey
 * applies the same table to a single key string by substring replacement.
 */
package blob.migrate;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.migration.Migration;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class RoutingMigration implements Migration {

	private static final Map<String, String> keyMap = new HashMap<>();

	static {
		keyMap.put("cfg.in.src", "cfg.in.0.sink.0.src");
		keyMap.put("cfg.in.grp", "cfg.in.0.sink.0.grp");

		keyMap.put("cfg.alt.src", "cfg.in.1.sink.0.src");
		keyMap.put("cfg.alt.grp", "cfg.in.1.sink.0.grp");

		// A console with a network input has no alt input: its network, USB and SD sources are the
		// sources of its inputs 1 to 3.
		keyMap.put("cfg.net.src", "cfg.in.1.sink.0.src");

		keyMap.put("cfg.usb.src", "cfg.in.2.sink.0.src");

		keyMap.put("cfg.sd.src", "cfg.in.3.sink.0.src");
	}

	@Override
	public final void migrate(JsonObject cObj) {

		JsonObject mObj = cObj.requireObject("routing").getObject("mixer");
		if (mObj == null) return;

		for (Entry<String, String> kvp : keyMap.entrySet()) {
			moveRoute(mObj, kvp.getKey(), kvp.getValue());
		}
	}

	private static void moveRoute(JsonObject mObj, String oldKey, String newKey) {
		DevsonArray arr = mObj.getValue(oldKey);
		// A missing key leaves the block unchanged; otherwise the value is removed under the old
		// key before it is stored under the new one.
		if (arr == null) return;

		mObj.removeValue(oldKey, null, Object.class);
		mObj.putValue(newKey, arr);
	}

	public static String mapKey(String oldKey) {

		// Keys outside cfg. come back unchanged. Inside it, every table key found anywhere in the
		// string is replaced, so "cfg.usb.src.x" becomes "cfg.in.2.sink.0.src.x".
		if (!oldKey.startsWith("cfg.")) return oldKey;

		String newKey = oldKey;

		for (Entry<String, String> kvp : keyMap.entrySet()) {
			newKey = newKey.replace(kvp.getKey(), kvp.getValue());
		}

		return newKey;
	}
}
