package blob.list;

import blob.buttons.ToggleButton;
import blob.screen2.ScreenManager;
import blob.tree.SelectableList;

/**
 * The list of option buttons of an option popup: each button added becomes the next option,
 * its click index its position.
 */
public final class OptionList extends SelectableList<Object, ToggleButton> {

	public OptionList(ScreenManager context) {
		super(context);
	}

	/** Appends an option button. */
	public final void add(ToggleButton option) {
		addItem(option);
	}
}
