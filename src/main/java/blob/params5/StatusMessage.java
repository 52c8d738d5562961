/*
 * Carries a single message string as an annotated field for serialization.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;

public class StatusMessage
{
	@FieldInfo
	public String msg;
}
