/*
 * Forwards values directly to a model of the same type, and also re-notifies its listeners
 * whenever a second dependency model changes. The dependency is attached and detached together
 * with the source.
 */
package blob.adapter;

import blob.model3.DataListener;
import blob.model3.Model;

public final class DependentModel<T> extends DelegatingModel<T, T> {
	private final Model<?> dependency;
	private final DataListener dependencyListener;

	public DependentModel(Model<T> model, Model<?> dependency) {
		super(model);
		// The dependency's value is dropped: dataChanged ignores it, re-reads the source and
		// passes the dependency's payload on.
		dependencyListener = (t, payload) -> dataChanged(null, payload);
		this.dependency = dependency;
	}

	@Override
	public final void commitValue(T t, Object payload) {
		source.commitValue(t, payload);
	}

	@Override
	public final void setValue(T t, Object payload) {
		source.setValue(t, payload);
	}

	@Override
	public final T getValue() {
		return source.getValue();
	}

	@Override
	public final void attachSource() {
		super.attachSource();
		dependency.addListener(dependencyListener);
	}

	@Override
	public final void detachSource() {
		super.detachSource();
		dependency.removeListener(dependencyListener);
	}
}
