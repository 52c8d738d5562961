/*
 * Pass-through model with identity conversions whose delegate can be swapped by setModel.
 */
package blob.adapter;

import blob.model3.Model;

public class ReplaceableModel<T> extends DelegatingModel<T, T> {
	public ReplaceableModel(Model<T> source) {
		super(source);
	}

	public final void setModel(Model<T> model) {
		// Detaches from the old source first; reattaches and notifies only while listeners exist.
		detachSource();
		this.source = model;
		if (!listenerList.isEmpty()) {
			attachSource();
			notifyChanged(this);
		}
	}

	@Override
	public final T toSource(T t) {
		return t;
	}

	@Override
	protected T fromSource(T t) {
		return t;
	}
}
