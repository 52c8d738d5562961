/*
 * A SignalBase titled "Signal source" whose setValue replaces the given source with
 * selectionSource's current value, and which does nothing while selectionSource is null.
 */
package blob.selectors;

import blob.screen2.ScreenManager;

public final class SignalSourceItem extends SignalBase {

	public SignalSourceItem(ScreenManager context) {
		super(context);
		setTitle("Signal source");
	}

	@Override public final void setValue(Integer source, Object value) {
		if (selectionSource == null) return;
		super.setValue(selectionSource.getValue(), value);
	}

	@Override
	public final void dataChanged(Object source, Object value) {
		setValue((Integer) source, value);
	}
}
