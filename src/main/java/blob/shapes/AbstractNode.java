/*
 * Abstract listener declaring DefaultNode, an Event subclass adding no members.
 */
package blob.shapes;

import blob.events.Event;
import blob.events.Listener;

public abstract class AbstractNode implements Listener {
	public static class DefaultNode extends Event {}
}
