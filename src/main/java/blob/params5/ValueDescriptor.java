/*
 * Describes the value behind a model for clients, with boxed fields so that anything not filled
 * stays null rather than zero. A null current value leaves every field empty. Otherwise the type
 * is the lowercased class name, followed by either validator descriptions or, when scale info
 * exists, the unit title plus either enum choices or a numeric range with step, unit pattern and
 * tap flag.
 */
package blob.params5;

import blob.choice.NamedId;
import blob.choice.TextChoice;
import blob.devson.annotation.FieldInfo;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.server2.Route.Field2;
import blob.util.BitUtils;
import blob.validation.Validator;

public class ValueDescriptor
{
	@FieldInfo
	public String title;
	
	@FieldInfo
	@Field2("Type (float/integer/boolean/string/enum)")
	public String type;
	
	@FieldInfo
	@Field2("Value unit")
	public String unit;
	
	@FieldInfo
	@Field2("Min value of unit")
	public Float min;
	
	@FieldInfo
	@Field2("Max value of unit")
	public Float max;
	
	@FieldInfo
	@Field2("Minimum delta value accepted (normalized)")
	public Float delta;
	
	@FieldInfo
	@Field2("Accepted enums, ids have no guaranteed order")
	public NamedId[]	enums;
	
	@FieldInfo
	@Field2("True if value is tappable")
	public Boolean		tap;

	@FieldInfo
	@Field2("If the value at the path is a string, this contains the constraints that apply to the string")
	public String[]	constraints;
	
	public ValueDescriptor()
	{
	}
	
	public ValueDescriptor(final Model<?> type)
	{
		final Object value = type.getValue();
		if (value == null)
		{
			return;
		}
		
		this.type = value.getClass().getSimpleName().toLowerCase();
		
		Validator[] val = type.getItems();
		
		// Validators take precedence: when any are present the scale info is never consulted, so
		// title, range and enums stay null.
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
			final BaseScale si = type.getInfo();
			
			if (si == null)
			{
				return;
			}

			this.title = si.getUnit();
			
			if (si.getChoices() != null)
			{
				final TextChoice[] ch = si.getChoices();
				this.type = "enum";
				this.enums = new NamedId[ch.length];
				for (int idx = 0; idx < ch.length; ++idx)
				{
					enums[idx] = ch[idx].toNamed();
				}
			}
			else
			{
				this.min = si.fractionToRaw(0F);
				this.max = si.fractionToRaw(1F);
				// Delta is step times the raw maximum; for example, step 0.5 with a maximum of 10
				// gives 5.
				this.delta = si.step * this.max;
				this.unit = si.getFormatPattern();
				this.tap = BitUtils.hasMask(si.getDigits(), 1);
			}
		}
	}
}
