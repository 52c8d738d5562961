/*
 * Converters forwarding to a replaceable base scale. NamedScale reports its name as the unit and
 * rebuilds its base from createScale before each fractionToRaw, valueToPosition and formatValue
 * call; SwitchingNamedScale follows a Boolean model and forwards to one of two piecewise scales.
 */
package blob.ek;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.params9.PiecewiseParam;

public abstract class NamedScale extends DelegatingConverter {
	
	public static final class SwitchingNamedScale extends DelegatingConverter implements DataListener {

		private final BaseScale whenFalse;
		private final BaseScale whenTrue;

		public SwitchingNamedScale(Model source, PiecewiseParam whenFalse, PiecewiseParam whenTrue) {
			super(whenFalse);
			this.whenFalse = whenFalse;
			this.whenTrue = whenTrue;
			// Registers first, then selects from the current value, so the base matches the model
			// from the start.
			source.addListener(this);
			select((Boolean) source.getValue());
		}

		private void select(Boolean condition) {
			// The model must hold a Boolean: true picks whenTrue, false whenFalse.
			setBase(condition == true ? whenTrue : whenFalse);
		}

		@Override
		public final void dataChanged(Object data, Object source) {
			select((Boolean)data);
		}
	}

	private final String name;
	
	public NamedScale(String name) {
		super(new LinearAxis(0, 0, 0));
		this.name = name;
	}
	
	@Override
	public final String getUnit() {
		return name;
	}
	
	@Override
	public final float fractionToRaw(float frac) {
		refresh();
		return super.fractionToRaw(frac);
	}
	
	@Override
	public final float valueToPosition(float value) {
		refresh();
		return super.valueToPosition(value);
	}
	
	@Override
	public final String formatValue(float value) {
		refresh();
		return super.formatValue(value);
	}
	
	protected final void refresh() {
		setBase(createScale());
	}
	
	/**
	 * Called on every refreshing call, so each such conversion uses a newly built scale.
	 */
	protected abstract NumericScale createScale();

}
