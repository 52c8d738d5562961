/*
 * Wraps a boolean model so that its exposed value depends on a separate integer mode model: the
 * value reads true unless the mode is 2, and then the wrapped boolean shows through. Attaching
 * also subscribes an inner listener to the mode, so a mode change re-announces the effective value
 * through the wrapper's own dataChanged.
 */
package blob.binding6;

import blob.adapter.DelegatingModel;
import blob.model3.DataListener;
import blob.model3.Model;

public final class ConditionalBooleanBinding extends DelegatingModel
{
	private final Model<Integer> modeParam;
	private final ValueListener listener = new ValueListener();

	public ConditionalBooleanBinding(Model<Boolean> model, Model<Integer> mode)
	{
		super(model);
		this.modeParam = mode;
	}

	@Override
	public final void attachSource()
	{
		super.attachSource();
		this.modeParam.addListener(listener);
	}

	@Override
	public final void detachSource()
	{
		super.detachSource();
		this.modeParam.removeListener(listener);
	}

	// Always true unless the mode is 2, in which case the source value applies
	public final Boolean getEffectiveValue()
	{
		// Because || short-circuits, the source value is only read and unboxed when the mode
		// equals 2.
		return modeParam.getValue() != 2 || (Boolean) super.getValue();
	}

	@Override
	public final Object fromSource(Object arg0)
	{
		return (Boolean) arg0;
	}

	@Override
	public final Object toSource(Object arg0)
	{
		return (Boolean) arg0;
	}

	@Override
	public final Object getValue()
	{
		return getEffectiveValue();
	}

	final class ValueListener implements DataListener<Integer>
	{
		private void notifyOwner(Object origin)
		{
			ConditionalBooleanBinding.this.dataChanged(getEffectiveValue(), origin);
		}

		@Override
		public final void dataChanged(Integer arg0, Object arg1)
		{
			notifyOwner(arg1);
		}
	}
}
