/*
 * Builds the definition of one parameter path from its model; the path-and-model constructor fills
 * either the validator descriptions or a value definition, never both.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.model3.Model;
import blob.validation.Validator;

public class ParamDefinition
{
	@FieldInfo
	public ValueDefinition definition;
	
	@FieldInfo
	public String[] constraints;
	
	public String path;
	
	public ParamDefinition()
	{
	}
	
	public ParamDefinition(final String path, final Model<?> def)
	{
		this.path = path;
		
		final Validator[] val = def.getItems();
		// A null or empty validator array falls through to the value definition, so constraints
		// stays null in that case.
		if(val != null && val.length > 0)
		{
			this.constraints = new String[val.length];
			for(int idx=0; idx < val.length; ++idx)
			{
				this.constraints[idx] = val[idx].describe();
			}
		}
		else
		{
			this.definition = new ValueDefinition(def);
		}
	}	
}
