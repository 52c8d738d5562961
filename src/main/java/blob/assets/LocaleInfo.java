package blob.assets;

/**
 * A locale.
 */
public final class LocaleInfo {

	/**
	 * Each field is stored exactly as given, and null is not checked.
	 */
	public final String code;
	public final String name;
	public final String lang;
	public final String region;
	/** code and name again, under the names the font and language pickers use; set with them. */
	public final String id, displayName;


	public LocaleInfo(final String code, final String name,
					  final String lang, final String region)
	{	this.code = code;
		this.name = name;
		this.lang = lang;
		this.region = region;
		this.id = code;
		this.displayName = name;
	}

	@Override public final String toString() {
		// Example: a name of "English" with a lang of "en" gives "English (lang: en)".
		return this.name + " (lang: " + this.lang + ")";
	}
}
