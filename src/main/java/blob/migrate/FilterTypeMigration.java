/*
 * Runs only when the console id is 6, and a missing id reads as 0, so that config is skipped;
 * missing bands, or any band count other than three, also leave the config unchanged.
 */
package blob.migrate;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.migration.Migration;

/** Offsets the filter type of the third preamp filter band by 1000 on console id 6. */
public final class FilterTypeMigration implements Migration {

	@Override
	public final void migrate(JsonObject cObj) {

		int id = cObj.requireObject("consoleMeta").getInt("id", 0);
		if (id != 6) {
			return;
		}

		DevsonArray bands = cObj.requireObject("eq").requireObject("preampFilters").getValue("bands");
		if (bands == null) {
			return;
		}

		JsonObject[] objArr = bands.toObjectArray();

		if (objArr.length == 3) {

			JsonObject high = objArr[2];
			// A band with no filterType reads as -1 and is left alone; otherwise a type of 2
			// becomes 1002.
			int filterType = high.getInt("filterType", -1);
			if (filterType == -1) {
				return;
			}
			high.putInt("filterType", filterType + 1000);
		}
	}
}
