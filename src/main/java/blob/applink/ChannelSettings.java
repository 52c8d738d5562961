/*
 * Per-preset app link settings: on/off switch, announced name and group, and whether channel and
 * SOF selection are bound for sending.
 */
package blob.applink;

import blob.devson.annotation.FieldInfo;

public final class ChannelSettings
{
	@FieldInfo( label = "enable" )
	public boolean enabled;
	@FieldInfo( label = "name" )
	public String name = "unnamed";
	@FieldInfo( label = "group" )
	public String group = "default";
	@FieldInfo( label = "sendChSelect" )
	public boolean sendChSelect;
	@FieldInfo( label = "sendSof" )
	public boolean sendSof;
}
