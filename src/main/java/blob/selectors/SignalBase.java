package blob.selectors;

import blob.buttons.ToggleButton;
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
}
