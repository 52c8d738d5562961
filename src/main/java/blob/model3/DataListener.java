/*
 * Callback that receives a model's new value plus the payload given with the change.
 */
package blob.model3;

public interface DataListener<T> {
	void dataChanged(T value, Object payload);
}
