package blob.adapters;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * A model standing over a source property, which a subclass converts (fromSource) and decides how
 * writes reach (setValue, commitValue): a DelegatingModel under the name the dynamics mode setter
 * extends.
 */
@SuppressWarnings("rawtypes")
public abstract class PropertyAdapter extends DelegatingModel {

	@SuppressWarnings("unchecked")
	public PropertyAdapter(Model source) {
		super(source);
	}
}
