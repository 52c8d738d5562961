/*
 * Plain holder for a key string and a value string.
 */
package blob.section;

public final class NamePair
{
	public String key;
	public String value;
}
