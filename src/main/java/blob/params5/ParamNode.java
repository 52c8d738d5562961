/*
 * Builds a tree of visible node paths: each visible child that is bound or is a container is
 * listed by path in val, and other visible children become nested ParamNodes in child, keyed by
 * path.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.mixer34.Node2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamNode
{
	@FieldInfo
	public String									name;
	
	@FieldInfo
	public Map<String, ParamNode>					child	= new HashMap<>();
	
	@FieldInfo
	public List<String>								val		= new ArrayList<>();
	
	public ParamNode()
	{
	}
	
	public ParamNode(final Node2 source)
	{
		this.name = source.getName();
		for (final Node2 e : source.getChildren())
		{
			if (e.getProperties().isVisible())
			{
				if (e.getDefaultBinding() != null || e.getProperties().isContainer())
				{
					val.add(e.getPath());
				}
				else
				{
					// Only keep sub-nodes that end up with any content
					final ParamNode res = new ParamNode(e);
					if (res.val != null || res.child != null)
					{
						this.child.put(e.getPath(), new ParamNode(e));
					}
				}
			}
		}
		
		// Empty collections become null here, which is what lets the parent's check on res.val and
		// res.child leave out a subtree with no content.
		if(child.isEmpty())
		{
			child = null;
		}
		
		if(val.isEmpty())
		{
			val = null;
		}
	}
}
