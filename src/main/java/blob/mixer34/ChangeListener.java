/*
 * Receives the changed node, its dotted path and the new value.
 */
package blob.mixer34;

public interface ChangeListener {
	void onValueChanged(Node2 node, String path, Object value);
}
