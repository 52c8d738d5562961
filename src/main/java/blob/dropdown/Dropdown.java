package blob.dropdown;

import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down choice of text items: items are added one by one, then the selected index is bound to
 * an integer model (as DropdownSetting does with its SignalBase).
 */
public class Dropdown extends SignalBase {
	private final List<String> entries = new ArrayList<>();

	public Dropdown(ScreenManager context) {
		super(context);
	}

	/** Appends an item at the end of the choice list. */
	public final void addItem(String text) {
		entries.add(text);
		setItems(entries.toArray(new String[0]));
	}

	/** Binds the selected index to selection, keeping the items added so far. */
	public final void bind(Model<Integer> selection) {
		bindSource(selection, entries.toArray(new String[0]));
	}
}
