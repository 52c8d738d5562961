package blob.tree;

import blob.buttons.ToggleButton;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;

/**
 * List of text-based items.
 *
 */
public final class StringListView extends SelectableList<String, ToggleButton> {
	/**
	 * Constructs a new instance.
	 * @param context context
	 */
	public StringListView(ScreenManager context) {
		super(context);
	}
	
	/**
	 * Sets new data items.
	 * @param items content
	 */
	public final void setItems(String[] items) {
		// Converts the raw strings into list items before handing them to the generic setter.
		setItems(SignalBase.toItems(items));
	}

	/**
	 * Gives every item button the named style.
	 * @param style style name, as the buttons look it up
	 */
	public final void setStyle(String style) {
		for (ToggleButton item : getItems()) item.onText(style);
	}
}
