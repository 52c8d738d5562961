/*
 * Abstract listener declaring ControlState, an event with a source, a keyboard-or-scroll input
 * kind and an enabled flag; reset clears only source beyond the parent's reset.
 */
package blob.shapes;

import blob.events.Event;
import blob.events.EventSource;
import blob.events.Listener;

public abstract class AbstractControl implements Listener {
	public static class ControlState extends Event {
		public EventSource source;

		public enum InputKind {
			keyboard, scroll
		}

		public InputKind inputKind;
		public boolean enabled;

		@Override
		public void reset() {
			super.reset();
			source = null;
		}
	}
}
