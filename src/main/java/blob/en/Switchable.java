package blob.en;

/**
 * Something that can be switched between enabled and disabled.
 */
public interface Switchable {
	/* Changes the enabled state of this item. */
	void setEnabled(boolean enabled);
	/* Checks the enabled state of this item. */
	boolean isEnabled();
}
