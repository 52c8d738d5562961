/*
 * Exposes a layer list's on state as a Boolean model: reads ask isOn, writes call trigger with the
 * value and origin, and the value starts as false.
 */
package blob.property;

import blob.slots4.LayerList;

public final class BooleanProperty extends PropertyBase<Boolean, LayerList<?>> {

	public BooleanProperty(LayerList<?> source)
	{
		super(source, false);
	}

	@Override
	protected final Boolean computeValue()
	{
		return readValue();
	}

	@Override
	protected final void applyValue(Boolean newValue, Object origin)
	{
		writeValue(newValue, origin);
	}

	private Boolean readValue()
	{
		return source.isOn();
	}

	private void writeValue(Boolean value, Object origin)
	{
		source.trigger(value.booleanValue(), origin);
	}
}
