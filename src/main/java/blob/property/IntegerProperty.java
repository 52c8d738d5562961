/*
 * Exposes a control as an Integer model that starts at 0: reads cast the control's value to int,
 * writes pass the int back with its origin, and the control's mapping serves as info.
 */
package blob.property;

import blob.control4.Control;
import blob.scale.BaseScale;

public final class IntegerProperty extends PropertyBase<Integer, Control> {

	public IntegerProperty(Control control)
	{
		super(control, 0);
	}

	@Override
	public final BaseScale getInfo()
	{
		return source.getMapping();
	}

	@Override
	public final void notifyValue(Object origin, int event, boolean rt)
	{
		// Events with ID 1 leave the cache and listeners untouched.
		if (event == 1) return;
		super.notifyValue(origin, event, rt);
	}

	@Override
	protected final Integer computeValue()
	{
		return readValue();
	}

	@Override
	protected final void applyValue(Integer value, Object origin)
	{
		writeValue(value, origin);
	}

	private Integer readValue()
	{
		return (int) source.getValue();
	}

	private void writeValue(Integer value, Object origin)
	{
		source.applyValue(value.intValue(), origin);
	}
}
