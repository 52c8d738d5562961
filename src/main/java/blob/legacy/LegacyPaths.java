package blob.legacy;

/**
 * Maps a parameter path saved by an older version to the path it has now, with the renames that
 * the EQ migration (migrate.EqMigration) applies to stored mixer keys: the "rawDyn.", "rawEq."
 * and "rawGate." prefixes are dropped and "raw." becomes "raw*".
 */
public final class LegacyPaths {

	private LegacyPaths() {
	}

	/**
	 * @return the current path, or null when the path is not a legacy one
	 */
	public static String map(String path) {
		// The order matters as in the migration: "rawEq." goes before "raw." is looked at.
		String mapped = path
				.replace("rawDyn.", "")
				.replace("rawEq.", "")
				.replace("rawGate.", "")
				.replace("raw.", "raw*");
		return mapped.equals(path) ? null : mapped;
	}
}
