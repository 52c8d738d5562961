/*
 * Captures a track's display text, its configured short name and the caller-supplied index as
 * serializable fields.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.track.Track;

public class ChannelEntry
{
	@FieldInfo
	public String name;
	
	@FieldInfo
	public String genericName;
	
	@FieldInfo
	public int index;
	
	public ChannelEntry(final int index, final Track channel)
	{
		name = channel.toString();
		genericName = channel.config.nameValue.getShortName();
		this.index = index;
	}
}
