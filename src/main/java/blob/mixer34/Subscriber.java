/*
 * Adds or removes a ChangeListener for a path pattern on a node.
 */
package blob.mixer34;

public interface Subscriber {
	void subscribe(ChangeListener listener, String pattern);

	void unsubscribe(ChangeListener listener, String pattern);
}
