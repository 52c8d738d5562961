/*
 * Attribute subclass whose type, size and index are three fixed hex constants, with nothing
 * computed.
 */
package blob.mixer16;

import blob.attr.Attribute;

public final class ChannelIdRange extends Attribute
{
	@Override
	public final int getAttrType()
	{
		return 0x1001;
	}
	
	@Override
	public final int getAttrSize()
	{
		return 0x1003;
	}
	
	@Override
	public final int getAttrIndex()
	{
		return 0x1004;
	}
}
