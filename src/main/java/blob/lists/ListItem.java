package blob.lists;

import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/**
 * One row of a list view, showing one entry; the list binds each row to its entry and binds it
 * again when the entries change.
 *
 * @param <T> the entry type
 */
public abstract class ListItem<T> extends ActorPanel {
	private T value;

	public ListItem(ScreenManager context) {
		super(context);
	}

	/** Shows the entry in this row. */
	public final void bind(T value) {
		this.value = value;
		onBind(value);
	}

	/** The entry the row shows, or null before it is bound. */
	public final T getValue() {
		return value;
	}

	/** Fills the row's widgets from the entry. */
	protected abstract void onBind(T value);
}
