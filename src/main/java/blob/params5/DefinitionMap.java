/*
 * Collects parameter definitions keyed by path; adding the same path again replaces the earlier
 * definition, as HashMap.put does.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.model3.Model;

import java.util.HashMap;
import java.util.Map;

public class DefinitionMap
{
	@FieldInfo
	public Map<String, ParamDefinition>	definitions	= new HashMap<>();
	
	public void add(final String path, final Model<?> model)
	{
		definitions.put(path, new ParamDefinition(path, model));
	}
}
