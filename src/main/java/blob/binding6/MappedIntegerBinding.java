/*
 * Presents a four-way choice plus an integer parameter as one combined integer. 0 and 1 stand for
 * choices 0 and 1, 20..99 for choice 2 with the parameter at a base plus offset, and 100 upward
 * for choice 3 with a second base. Writes split the number into choice and parameter, and reads
 * recombine it from both models. The parameter is listened to only while attached.
 */
package blob.binding6;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.ek.ConverterProvider;
import blob.od.ChoiceOption;
import blob.scale.BaseScale;

public final class MappedIntegerBinding extends DelegatingModel
{
	private final Model<Integer> param;
	private final ConverterProvider converter;

	public MappedIntegerBinding(ChoiceOption model, Model param, ConverterProvider converter)
	{
		super(model);
		this.param = param;
		this.converter = converter;
	}

	@Override
	public final BaseScale getInfo()
	{
		return this.converter.getConverter();
	}

	@Override
	public final void attachSource()
	{
		super.attachSource();
		this.param.addListener(this);
	}

	@Override
	public final void detachSource()
	{
		super.detachSource();
		this.param.removeListener(this);
	}

	// Values 20..99 and 100 and above select an offset within one of two parameter ranges
	private void applyValue(Integer n, Object origin)
	{
		super.setValue(n, origin);
		// Example: 25 sets the parameter to 63012864 + 5. The values 2..19 and negative values
		// leave the parameter unchanged.
		if (n >= 20 && n < 100)
		{
			int ix = n - 20;
			this.param.setValue(63012864 + ix, origin);
		}
		if (n >= 100)
		{
			int px = n - 100;
			this.param.setValue(69206016 + px, origin);
		}
	}

	private static Integer mapToIndex(Integer n)
	{
		if (n == 0)
		{
			return 0;
		}
		if (n == 1)
		{
			return 1;
		}
		if (n >= 20 && n < 100)
		{
			return 2;
		}
		if (n >= 100)
		{
			return 3;
		}
		return 0;
	}

	private Integer computeValue()
	{
		int paramValue = (int) this.source.getValue();
		int controlValue = this.param.getValue();

		if (paramValue == 0)
		{
			return 0;
		}
		if (paramValue == 1)
		{
			return 1;
		}
		if (paramValue == 2)
		{
			return 20 + (controlValue - 63012864);
		}
		if (paramValue == 3)
		{
			return 100 + (controlValue - 69206016);
		}
		return 0;
	}

	@Override
	public final Object fromSource(Object arg0)
	{
		Integer n = (Integer) arg0;
		// The incoming value is ignored and the result is rebuilt from the current choice and
		// parameter; for example, choice 3 with parameter 69206018 gives 102.
		return computeValue();
	}

	@Override
	public final Object toSource(Object arg0)
	{
		Integer n = (Integer) arg0;
		return mapToIndex(n);
	}

	@Override
	public final void setValue(Object newValue, Object atom)
	{
		applyValue((Integer) newValue, atom);
	}
}
