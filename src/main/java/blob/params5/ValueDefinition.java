/*
 * Describes a model's value for clients: a type name and, when the model has scale info, either
 * the enum choices or the numeric range, step, unit pattern and tap flag.
 */
package blob.params5;

import blob.choice.NamedId;
import blob.choice.TextChoice;
import blob.devson.annotation.FieldInfo;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.util.BitUtils;

public class ValueDefinition
{
	@FieldInfo
	public String type;
	
	@FieldInfo
	public String unit;
	
	@FieldInfo
	public float min;
	
	@FieldInfo
	public float max;
	
	@FieldInfo
	public float delta;
	
	@FieldInfo
	public NamedId[]	enums;
	
	@FieldInfo
	public boolean		tap;
	
	public ValueDefinition()
	{
	}
	
	/**
	 * The type starts as the lowercased simple class name of the current value, if set; without scale info
	 * only that is filled.
	 */
	public ValueDefinition(final Model<?> type)
	{
		final BaseScale si = type.getInfo();
		final Object value = type.getValue();
		this.type = value == null ? null : value.getClass().getSimpleName().toLowerCase();
		
		if (si == null)
		{
			return;
		}
		
		if (si.getChoices() != null)
		{
			final TextChoice[] ch = si.getChoices();
			// Choices replace the class-derived type with "enum" and leave min, max and delta at
			// zero.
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
			// Delta scales the step by the raw maximum; for example, step 0.01 with a maximum of
			// 20 gives 0.2.
			this.delta = si.step * this.max;
			this.unit = si.getFormatPattern();
			this.tap = BitUtils.hasMask(si.getDigits(), 1);
		}
	}
}
