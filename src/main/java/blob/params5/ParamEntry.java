/*
 * Describes a node for a client: set describes the value when the node has a default binding, and
 * otherwise builds its filter settings, filling only one of the two fields.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.model3.Model;
import blob.mixer34.Node2;
import blob.server2.Route.Field2;

public class ParamEntry
{
	@FieldInfo
	@Field2("Details about the value")
	public ValueDescriptor value;
	
	@FieldInfo
	@Field2("Details about the node")
	public FilterSettings node;
	
	public void set(final Node2 source)
	{
		final Model<?> f = source.getDefaultBinding();
		if(f != null)
		{
			this.value = new ValueDescriptor(f);
		}
		else
		{
			this.node = new FilterSettings(source);
		}
	}
}
