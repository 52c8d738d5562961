package blob.selectors;

import blob.buttons.ToggleButton;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * Base for signal choices, backed by a toggle button with an empty label.
 */
public class SignalBase extends ChoiceBase<ToggleButton>{

	public SignalBase(ScreenManager c1) {
		this(c1, "");
	}

	public SignalBase(ScreenManager c1, String s1) {
		super(c1, s1, new ToggleButton(c1, ""));
	}

	/** Binds the node's child under the given key, with its title and path: loadFrom. */
	public final void bindValueByName(DataModelNode node, String key) {
		loadFrom(node, key);
	}

	/** Enables or disables the toggle button that shows the choice. */
	public final void setEnabled(boolean enabled) {
		wrapped.setEnabled(enabled);
	}
}
