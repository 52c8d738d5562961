/*
 * Exposes a control's float value as a model, with the control's mapping as its info. When eager
 * is false the property never subscribes to the control, so after its first listener arrives it
 * keeps returning the value cached then.
 */
package blob.property;

import blob.control4.Control;
import blob.scale.BaseScale;

public final class FloatProperty extends PropertyBase<Float, Control> {

	private final boolean eager;

	public FloatProperty(Control control, boolean eager)
	{
		super(control, 0.0F);
		this.eager = eager;
	}

	@Override
	public final BaseScale getInfo()
	{
		return source.getMapping();
	}

	@Override
	protected final void register()
	{
		if (eager)
			super.register();
	}

	@Override
	protected final void unregister()
	{
		if (eager)
			super.unregister();
	}

	@Override
	public final void notifyValue(Object origin, int event, boolean rt)
	{
		// Events with ID 1 are dropped, so they refresh neither the cache nor listeners.
		if (event == 1) return;
		super.notifyValue(origin, event, rt);
	}

	@Override
	protected final Float computeValue()
	{
		return readValue();
	}

	@Override
	protected final void applyValue(Float newValue, Object origin)
	{
		writeValue(newValue, origin);
	}

	private Float readValue()
	{
		return source.getValue();
	}

	private void writeValue(Float value, Object origin)
	{
		source.applyValue(value, origin);
	}
}
