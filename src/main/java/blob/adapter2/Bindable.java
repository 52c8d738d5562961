package blob.adapter2;

import blob.model3.Model;

/**
 * getValue2 gives the value with a default applied; toAdapter gives a listenable view of it.
 */
public interface Bindable<T> extends Model<T> {
	T getValue2();

	DataAdapter toAdapter();
}
