/*
 * An immutable value holding a locale's code, display name, language and region.
 */
package blob.assets;

/**
 * A locale.
 */
public final class LocaleInfo {

	public final String code;
	public final String name;
	public final String lang;
	public final String region;


	public LocaleInfo(final String code, final String name,
					  final String lang, final String region)
	{	this.code = code;
		this.name = name;
		this.lang = lang;
		this.region = region;
	}

	/**
	 * Only the name and language are shown; e.g. name Deutsch with lang de gives "Deutsch (lang:
	 * de)".
	 */
	@Override public final String toString() {
		return this.name + " (lang: " + this.lang + ")";
	}
}
