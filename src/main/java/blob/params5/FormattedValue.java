/*
 * Pairs an arbitrary value with a format string; the no-argument constructor leaves both null.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;

public class FormattedValue
{
	@FieldInfo
	public Object value;
	@FieldInfo
	public String format;
	
	public FormattedValue()
	{
	}
	
	public FormattedValue(final Object value, final String format)
	{
		this.value = value;
		this.format = format;
	}
}
