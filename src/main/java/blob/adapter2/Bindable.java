package blob.adapter2;

import blob.model3.Model;

/**
 * getValueOrDefault gives the value with a default applied; toAdapter gives a listenable view of it.
 */
public interface Bindable<T> extends Model<T> {
	T getValueOrDefault();

	DataAdapter toAdapter();
}
