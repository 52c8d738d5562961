/*
 * Holds a tag class and a tag number, both -1 while unset.
 */
package blob.template;

public final class TypeKey
{
	public int type = -1;
	public int index = -1;
}
