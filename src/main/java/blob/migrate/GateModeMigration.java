/*
 * Renumbers the gate model of console id 6 configs through a fixed table: 6 becomes 14, 11 becomes
 * 15, 13 becomes 18, 9 and 10 keep their numbers, and any other value gets 20 added, so 7 becomes
 * 27. Configs without a gate mixer block are skipped.
 */
package blob.migrate;

import blob.devson.JsonObject;
import blob.mixer13.ParamKeys;
import blob.migration.Migration;

public final class GateModeMigration implements Migration {

	@Override
	public final void migrate(JsonObject cObj) {

		int id = cObj.requireObject("consoleMeta").getInt("id", 0);
		if (id != 6) {
			return;
		}

		JsonObject mObj = cObj.requireObject("gate").getObject("mixer");
		if (mObj == null) {
			return;
		}

		int mode = mObj.getInt(ParamKeys.model.name, -1);
		switch (mode) {
		case 6:
			mObj.putInt(ParamKeys.model.name, 14);
			break;
		case 9:
			mObj.putInt(ParamKeys.model.name, 9);
			break;
		case 10:
			mObj.putInt(ParamKeys.model.name, 10);
			break;
		case 11:
			mObj.putInt(ParamKeys.model.name, 15);
			break;
		case 13:
			mObj.putInt(ParamKeys.model.name, 18);
			break;
		default:
			mObj.putInt(ParamKeys.model.name, mode + 20);
			break;
		}
	}
}
