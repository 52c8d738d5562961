/*
 * Wraps a single path string as a serializable field.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.mixer34.Node2;

public class PathRef
{
	@FieldInfo
	public String path;
	
	public PathRef(final String path, final Node2 value)
	{
		this.path = path;
	}
}
